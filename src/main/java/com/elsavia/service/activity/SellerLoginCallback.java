/*
 * Handles the seller login reply. It parses the JSON result, and on success stores the user
 * globally and in preferences, connects the messaging client, opens the main tab screen and closes
 * login. A failed result only shows a toast.
 */
package com.elsavia.service.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.RongConnector;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class SellerLoginCallback extends DialogResponseHandler {
	final LoginActivity activity;
	private final EditText usernameField;
	private final EditText passwordField;
	SellerLoginCallback(LoginActivity activity, EditText usernameField, EditText passwordField) {
		this.activity = activity;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		// The TypeToken subclass keeps the full generic type, so the data field is parsed as a
		// UserInfo.
		JsonResult<UserInfo> jr = JsonUtils.fromJsonClass(response, new SellerLoginResultType(this));
		if(jr.isSuccess()) {
			AppUtils.showToast(activity, "\u767b\u5f55\u6210\u529f");
			SoftApplication.currentUser = jr.getData();
			// Type 1 marks the user as a seller, per UserInfo's field comment.
			SoftApplication.currentUser.setType(1);
			SoftApplication.currentUser.setUserName(usernameField.getText().toString().trim());
			// Credentials are read from the fields when the reply arrives, not when the request
			// was sent.
			SoftApplication.currentUser.setPwd(passwordField.getText().toString().trim());
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("userInfo", AppUtils.serialize(SoftApplication.currentUser));
			// commit writes synchronously on the calling thread, so the saved user is on disk
			// before the next screen opens.
			editor.commit();
			RongConnector rongConnector = new RongConnector(activity);
			rongConnector.connect();
			Intent intent = new Intent(activity, MainTabActivity.class);
			activity.startActivity(intent);
			// Finishing removes the login screen, so Back from the main screen does not return to
			// it.
			activity.finish();
		} else {
			AppUtils.showToast(activity, "\u767b\u5f55\u5931\u8d25");
		}
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

}
