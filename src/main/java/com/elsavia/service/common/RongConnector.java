/*
 * Connects to Rong IM with the current user's token and refreshes that token from the server, and
 * both methods need SoftApplication.currentUser to be set. A rejected token makes
 * TokenConnectCallback call updateToken, and TokenUpdateCallback then saves the new token and
 * calls connect again.
 */
package com.elsavia.service.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.service.SoftApplication;
import com.loopj.android.http.RequestParams;

import io.rong.imkit.RongIM;

/**
 * 融云连接
 * 
 */
public class RongConnector {

	Context context;
	SharedPreferences prefs;

	public RongConnector(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
	}

	public void connect() {
		// 使用 Token 连接融云
		RongIM.connect(SoftApplication.currentUser.getToken(),
				new TokenConnectCallback(this));
	}

	public void updateToken() {
		RequestParams params = new RequestParams();
		params.put("userId",
				SoftApplication.currentUser.getID() + "");
		// Type 1 sends typeId 1, and any other type sends 2.
		if (SoftApplication.currentUser.getType() == 1) {
			params.put("typeId", "1");
		} else {
			params.put("typeId", "2");
		}

		HttpUtils.post(context,
				"/API/Store/NewUpdateUserToken", null, params,
				new TokenUpdateCallback(this));
	}
}
