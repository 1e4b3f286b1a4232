package com.elsavia.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.service.activity.MainTabActivity;
import com.elsavia.service.activity.SplashActivity;
import com.elsavia.service.common.AppUtils;

import org.junit.Test;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** Job 16, the connect half: a token the IM refuses is renewed, kept and used to connect again. */
public class ImConnectTest extends AppHost {

	@Test
	public void refusedTokenIsRenewedKeptAndConnects() {
		login("seller01", "123456", false);
		RongIMClient client = RongIM.getInstance().getRongIMClient();
		RongIM.getInstance().disconnect(false);
		// the saved user's token is one the IM refuses
		SharedPreferences prefs = app().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		SoftApplication.currentUser.setToken("");
		prefs.edit().putString("userInfo", AppUtils.serialize(SoftApplication.currentUser)).commit();

		SoftApplication.currentUser = null;
		app().onCreate();
		launch(SplashActivity.class);
		next(MainTabActivity.class);
		idleUntil("the IM connected with a new token", client::isConnected);

		// a new start reads the new token from where it was saved
		SoftApplication.currentUser = null;
		String token = AppUtils.getCurrentUser(app()).getToken();
		assertFalse(token.isEmpty());
		assertNotEquals("tk-seller01-seed", token);
	}
}
