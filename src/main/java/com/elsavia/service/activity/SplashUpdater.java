/*
 * Update-check callbacks for the splash screen. A failed check, a skipped update or a server
 * version that is not newer each post message 1 to the splash handler after one second. A newer
 * version opens the update dialog instead.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.view.View;

import com.elsavia.service.common.AppUpdater;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.Version;

/**
 * 检查新版本过程中的回调
 *
 */
class SplashUpdater extends AppUpdater {
	final SplashActivity activity;
	
	SplashUpdater(SplashActivity activity, Context context, View parentView) {
		super(context, parentView);
		this.activity = activity;
	}

	@Override
	public void onCheckFailed() {
		activity.handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onDownloadCancelled() {
		
	}

	@Override
	public void onUpdateSkipped() {
		activity.handler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onVersionReceived(Version version) {
		// 服务器版本高于当前版本
		if(activity.updater.version != null && activity.updater.version.getVersionSize() > AppUtils.getVersionCode(activity)) {
			activity.updater.showUpdateDialog();
		}
		else {
			onUpdateSkipped();
		}
	}

}
