/*
 * Completes store registration. On a successful response it shows a toast, finishes every
 * EnterEntActivity and EnterActivity in the application's activity list, starts
 * EnterSuccessActivity and closes the current screen. An unsuccessful result or a failed request
 * shows a failure toast.
 */
package com.elsavia.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class RegisterCallback extends DialogResponseHandler {
	final EnterStoreActivity activity;

	RegisterCallback(EnterStoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resp) {
		super.onSuccess(resp);

		JsonResult<String> result = JsonUtils.fromJsonClass(resp, new RegisterResultType(this));
		if (result != null && result.isSuccess()) {
			AppUtils.showToast(activity, "注册成功");

			// Walks the application's list of open activities, so earlier steps of the entry flow
			// are closed as well as this screen.
			for (Activity ac : activity.getSoftApplication().activities) {
				if (ac instanceof EnterEntActivity) {
					ac.finish();
				} else if (ac instanceof EnterActivity) {
					ac.finish();
				}
			}

			Intent intent = new Intent(activity, EnterSuccessActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			AppUtils.showToast(activity, "注册失败");
		}
	}

	@Override
	public void onFailure(Throwable t, String errorResp) {
		super.onFailure(t, errorResp);
		// String.valueOf turns a null message into the text "null" before logging.
		Log.e("=====", String.valueOf(t.getMessage()));
		AppUtils.showToast(activity, "注册失败");
	}
}
