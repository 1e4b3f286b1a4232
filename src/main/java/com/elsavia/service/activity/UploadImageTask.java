/*
 * Compresses the captured photo off the UI thread. Back on the UI thread it shows the photo in the
 * camera view and stores the returned string in the EnterInfo field chosen by that view's tag.
 */
package com.elsavia.service.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.elsavia.service.R;

class UploadImageTask extends AsyncTask<Bitmap, String, String> {
	final EnterStoreActivity activity;

	UploadImageTask(EnterStoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		// Only the first bitmap passed to execute is used.
		return activity.compressBitmap(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		activity.cameraView.findViewById(R.id.camera_content_fl).setVisibility(View.GONE);

		ImageView imageView = (ImageView) activity.cameraView.findViewById(R.id.lv_image);
		imageView.setVisibility(View.VISIBLE);
		// The preview shows activity.photo, not the bitmap passed to execute.
		imageView.setImageBitmap(activity.photo);

		// The tag must be a numeric string: tag "3" stores the result as authorize, and values
		// outside 1 to 5 store nothing.
		switch (Integer.valueOf(activity.cameraView.getTag().toString())) {
		case 1:
			activity.enterInfo.setLicences(result);
			break;
		case 2:
			activity.enterInfo.setHealthLicence(result);
			break;
		case 3:
			activity.enterInfo.setAuthorize(result);
			break;
		case 4:
			activity.enterInfo.setID(result);
			break;
		case 5:
			activity.enterInfo.setIDOther(result);
			break;
		default:
			break;
		}
	}
}
