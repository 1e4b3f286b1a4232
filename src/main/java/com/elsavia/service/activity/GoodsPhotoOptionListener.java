/*
 * Answers a picture-source dialog by starting a gallery picker or the camera for a result. The
 * owning activity's onActivityResult then receives request code 0 for a picked image or 1 for a
 * capture.
 */
package com.elsavia.service.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.elsavia.service.common.AppUtils;

import java.io.File;

/**
 * 图片来源选择：0 选择本地图片（请求码0），1 拍照存入缓存目录 image.jpg（请求码1）
 */
class GoodsPhotoOptionListener implements DialogInterface.OnClickListener {
	final Activity activity;

	GoodsPhotoOptionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any index other than 0 or 1 only dismisses the dialog.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 0);
		} else if (which == 1) {
			File imgCacheFile = new File(AppUtils.getCacheFolder(activity.getApplicationContext()), "image.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this fixed file, so each
			// capture overwrites the last one.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgCacheFile));
			activity.startActivityForResult(intent, 1);
		}
	}
}
