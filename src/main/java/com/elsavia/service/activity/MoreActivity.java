/*
 * Offers about, feedback, version-check and logout actions on the More screen. onCreate sets up
 * the header logout button and the version label, then starts a version check through a
 * VersionInfoPopup. doCheckVersion later reads that updater's version and shows the upgrade dialog
 * only when the remote version number is greater than the installed code.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.common.AppUpdater;
import com.elsavia.service.common.AppUtils;

/**
 * 更多
 */
public class MoreActivity extends ExitConfirmActivity {
	
	private AppUpdater updater;
	
	/**
	 * 关于我们
	 * @param view
	 */
	public void doAboutUS(View view) {
		startActivity(new Intent(this, AboutUSActivity.class));
	}

	/**
	 * 检测版本，弹出升级窗口
	 * @param view
	 */
	public void doCheckVersion(View view) {
		// A tap does nothing while version is still null, or when the remote number is equal or
		// lower, for example remote 12 against installed 12.
		if (updater.version != null
				&& updater.version.getVersionSize() > AppUtils
						.getVersionCode(this)) {
			updater.showUpdateDialog();
		}
	}

	/**
	 * 意见反馈
	 * @param view
	 */
	public void doFeedBack(View view) {
		startActivity(new Intent(this, FeedBackActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		TextView title=(TextView)findViewById(R.id.head_title);
		title.setText("更多");
		
		TextView logout=(TextView)findViewById(R.id.btn_right);
		logout.setVisibility(View.VISIBLE);
		logout.setText("注销");
		logout.setClickable(true);
		logout.setOnClickListener(new LogoutClickListener(this));
		TextView versionName = (TextView)findViewById(R.id.lv_version_name);						
		versionName.setText(AppUtils.getAppVersionName(this));
		
		updater=new VersionInfoPopup(this, this, findViewById(R.id.root_view));
		updater.checkVersion();
	}
}
