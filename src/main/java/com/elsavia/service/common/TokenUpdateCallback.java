/*
 * Handles the token refresh reply: parses it with JsonResultType, stores the new token on the
 * current user, saves that user under "userInfo" for getCurrentUser, and reconnects through the
 * connector.
 */
package com.elsavia.service.common;

import android.content.SharedPreferences;

import com.elsavia.service.SoftApplication;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class TokenUpdateCallback extends DialogResponseHandler {

	final RongConnector connector;

	TokenUpdateCallback(RongConnector connector) {
		this.connector = connector;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		JsonResult<Map<String, String>> result = JsonUtils.fromJsonClass(
				content, new JsonResultType(this));

		// A failed or empty reply changes nothing and does not reconnect. commit writes
		// synchronously, so the saved user is stored before connect runs.
		if (result.isSuccess() && ValidateUtils.isNotEmptyMap(result.getData())) {
			SoftApplication.currentUser
					.setToken(result.getData().get("token"));
			// 保存用户信息
			SharedPreferences.Editor editor = connector.prefs.edit();
			editor.putString("userInfo",
					AppUtils.serialize(SoftApplication.currentUser));
			editor.commit();

			// 使用 Token 连接融云
			connector.connect();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
