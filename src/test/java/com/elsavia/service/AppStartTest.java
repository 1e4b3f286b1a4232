/*
 * Drives the app's start from the splash screen in three ways: with no saved user it reaches the
 * login screen; after an earlier login, with the process state cleared, it reaches the tab screen
 * with that user and a connected IM client; and when the backend offers a newer build, it shows an
 * update dialog whose positive button lets the start go on to login.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elsavia.service.activity.LoginActivity;
import com.elsavia.service.activity.MainTabActivity;
import com.elsavia.service.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import io.rong.imkit.RongIM;

/** Job 1, the start: also the README's start command, which prints each screen it reaches. */
public class AppStartTest extends AppHost {

	@Test
	public void freshStartReachesLogin() {
		launch(SplashActivity.class);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("登录", headTitle(login));
	}

	@Test
	public void savedUserReachesTabsAndConnects() throws Exception {
		login("seller01", "123456", false);
		// Disconnecting first means the final isConnected check can pass only if the restarted app
		// connects again by itself.
		RongIM.getInstance().disconnect(false);
		// a new process: the user comes back from "loginInfo"
		SoftApplication.currentUser = null;
		app().onCreate();
		launch(SplashActivity.class);
		next(MainTabActivity.class);
		assertEquals("清泉水站", SoftApplication.currentUser.getName());
		assertTrue(RongIM.getInstance().getRongIMClient().isConnected());
	}

	@Test
	public void newerBuildOffersUpdate() {
		offerNewerBuild();
		launch(SplashActivity.class);
		idleUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(LoginActivity.class);
	}
}
