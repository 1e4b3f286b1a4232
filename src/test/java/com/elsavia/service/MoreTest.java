/*
 * Exercises the More screen, launched as tab type 3: version labels, the update check with and
 * without a newer build, about us, and logout. The logout test checks that the IM connection, the
 * stored login and the current user are all cleared. The update test follows the download into the
 * cache folder and checks that the package is deleted and no installer starts. The exit test reads
 * the back-press flag by reflection from a field named exitPending on MoreActivity's superclass.
 * It advances the main looper to find when that flag drops.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.elsavia.service.activity.AboutUSActivity;
import com.elsavia.service.activity.LoginActivity;
import com.elsavia.service.activity.MoreActivity;
import com.elsavia.service.common.AppUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

/** Job 13, the More tab (version, update, about us, logout), and job 15, the exit on a tab screen. */
public class MoreTest extends AppHost {

	/**
	 * Type 3 matches the index the tab screen gives 更多.
	 */
	private static MoreActivity more() {
		return launch(MoreActivity.class, new Intent(app(), MoreActivity.class).putExtra("type", 3));
	}

	@Test
	public void showsVersionsOpensAboutUsAndLogsOut() {
		login("seller01", "123456", false);
		MoreActivity more = more();
		assertEquals("更多", text(more, R.id.head_title));
		assertEquals("1.0", text(more, R.id.lv_version_name));
		// The latest-version label is filled in after a backend call, so the test waits until it
		// is non-empty before comparing.
		idleUntil("the latest version", () -> text(more, R.id.lv_new_version).length() > 0);
		assertEquals("已是最新版本", text(more, R.id.lv_new_version));
		// With no newer build, doCheckVersion must show nothing: the latest alert dialog is the
		// same instance as before the call.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		more.doCheckVersion(null);
		assertSame("no newer build: no dialog", before, ShadowAlertDialog.getLatestAlertDialog());

		more.doAboutUS(null);
		assertEquals("关于我们", text(next(AboutUSActivity.class), R.id.head_title));

		// Checked first so that the later false shows logout disconnected the IM client.
		assertTrue(RongIM.getInstance().getRongIMClient().isConnected());
		more.findViewById(R.id.btn_right).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注销提醒", shadowOf(confirm).getTitle().toString());
		// Confirming opens the login screen, removes userInfo from the loginInfo preferences and
		// clears SoftApplication.currentUser.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(LoginActivity.class);
		assertFalse(RongIM.getInstance().getRongIMClient().isConnected());
		assertFalse(app().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).contains("userInfo"));
		assertNull(SoftApplication.currentUser);
	}

	@Test
	public void updateDownloadsAndRefusesAnUnsignedPackage() {
		// With a newer build offered, the label reads 最新版本为：… instead of 已是最新版本, and the check
		// opens the 软件更新 dialog.
		offerNewerBuild();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoreActivity more = more();
		idleUntil("the latest version", () -> text(more, R.id.lv_new_version).length() > 0);
		assertEquals("最新版本为：1.0", text(more, R.id.lv_new_version));
		more.doCheckVersion(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());

		// In this dialog the negative button starts the download; the ProgressDialog appears only
		// afterwards, hence the wait.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil("the progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// ~8 KB in 1 KB steps
		idleUntil("the download", () -> progress.getMax() == 8 && progress.getProgress() == 8);
		// The package lands in the cache folder as lssService-1.0.apk; once its signature is
		// refused, the file is deleted and the progress closes.
		File apk = new File(AppUtils.getCacheFolder(app()), "lssService-1.0.apk");
		idleUntil("the unsigned package deleted", () -> !apk.exists() && !progress.isShowing());
		// No started activity means no installer was launched for the refused package.
		assertNull("refused: not installed", shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void firstBackToastsAndArmsForTwoSeconds() throws Exception {
		MoreActivity more = more();
		ShadowToast.reset();
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("连续点击两次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(exitPending(more));
		// At 1900 ms the exit is still armed; after 100 ms more, 2000 ms in all, it is cleared, so
		// the window is two seconds.
		shadowOf(more.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(exitPending(more));
		shadowOf(more.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(exitPending(more));
	}

	private static boolean exitPending(MoreActivity more) throws Exception {
		// The field is looked up on MoreActivity's superclass; moving or renaming exitPending
		// makes getDeclaredField throw NoSuchFieldException.
		java.lang.reflect.Field f = more.getClass().getSuperclass().getDeclaredField("exitPending");
		f.setAccessible(true);
		return f.getBoolean(more);
	}
}
