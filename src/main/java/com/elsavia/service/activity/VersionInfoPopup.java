/*
 * AppUpdater subclass for the settings screen. Once version info arrives, it writes one of two
 * texts into the lv_new_version view: one naming the newer version when getVersionSize exceeds the
 * app's version code, and another otherwise. Cancelled downloads, failed checks and skipped
 * updates are ignored.
 */
package com.elsavia.service.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.common.AppUpdater;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.Version;

class VersionInfoPopup extends AppUpdater {
	final MoreActivity activity;
	VersionInfoPopup(MoreActivity activity, Context context, View anchor) {
		super(context, anchor);
		this.activity = activity;
	}

	@Override
	public void onVersionReceived(Version version) {
		TextView tv = (TextView) activity.findViewById(R.id.lv_new_version);
		// For example, a getVersionSize of 12 against an installed code of 11 shows the newer
		// version name, while 11 against 11 shows the other text.
		if(version.getVersionSize() > AppUtils.getVersionCode(activity)) {
			tv.setText("\u6700\u65b0\u7248\u672c\u4e3a\uff1a" + version.getVersionName());
		} else {
			tv.setText("\u5df2\u662f\u6700\u65b0\u7248\u672c");
		}
	}

	@Override
	public void onDownloadCancelled() {
	}

	@Override
	public void onCheckFailed() {
	}

	@Override
	public void onUpdateSkipped() {
	}

}
