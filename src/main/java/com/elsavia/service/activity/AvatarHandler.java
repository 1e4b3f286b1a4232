/*
 * Runs on the store-entry activity's handler thread and acts on two message codes. Code 1
 * re-enables the camera view. Code 2 deletes image.jpg from the app cache folder, then opens a
 * dialog that lists the activity's photo sources and has a cancel button.
 */
package com.elsavia.service.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.elsavia.service.common.AppUtils;

import java.io.File;

class AvatarHandler extends Handler {
	final EnterStoreActivity activity;
	
	AvatarHandler(EnterStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any code other than 1 or 2 is ignored after the base handling.
		if(msg.what == 1) {
			activity.cameraView.setEnabled(true);
		} else if(msg.what == 2) {
			// 删除缓存目录中的默认图片
			new File(AppUtils.getCacheFolder(activity.getApplicationContext()), "image.jpg").delete();
			// 创建选择头像来源的对话框
			new AlertDialog.Builder(activity).setTitle("\u8bbe\u7f6e\u5934\u50cf").setItems(activity.photoSources,
					new PhotoSourceClickListener(this)).setNegativeButton("\u53d6\u6d88", new AvatarDialogCancelListener(this)).show();
		}
	}
}
