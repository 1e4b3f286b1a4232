/*
 * Checks seller and staff login through the login screen and what each saves under loginInfo. A
 * missing password is refused with a toast before any request. A wrong password leaves the screen
 * open with nothing started or saved. A right one opens the tab screen and saves the user's type,
 * ID and, for staff, the seller ID, but not the password.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elsavia.service.activity.LoginActivity;
import com.elsavia.service.activity.MainTabActivity;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.entity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2 and 3: seller and staff login. */
public class LoginTest extends AppHost {

	/**
	 * Reads the user back as a new start would, from the serialized userInfo string in the
	 * loginInfo preferences.
	 */
	private static UserInfo saved() {
		return (UserInfo) AppUtils.deserialize(app().getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
				.getString("userInfo", ""));
	}

	@Test
	public void sellerLoginSavesUserAndOpensTabs() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.username, "seller01");
		assertEquals("请输入用户名、密码", toastAfter(() -> login.doSellerLogin(null)));
		assertNull("a blank field posts nothing", ShadowDialog.getLatestDialog());

		assertEquals(MainTabActivity.class, login("seller01", "123456", false).getClass());
		assertEquals(1, saved().getType());
		assertEquals(1001, saved().getID());
		assertEquals("清泉水站", saved().getName());
		// The Pwd field is read by reflection and must be null in the saved copy.
		assertNull("the password is not kept", ReflectionHelpers.getField(saved(), "Pwd"));
	}

	@Test
	public void staffLoginSavesUserAndOpensTabs() {
		assertEquals(MainTabActivity.class, login("ps01", "123456", true).getClass());
		assertEquals(2, saved().getType());
		assertEquals(2001, saved().getID());
		assertEquals(1001, saved().getSellerID());
		assertNull("the password is not kept", ReflectionHelpers.getField(saved(), "Pwd"));
	}

	@Test
	public void wrongPasswordToastsAndStays() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.username, "seller01");
		type(login, R.id.pwd, "654321");
		assertEquals("登录失败", toastAfter(() -> login.doSellerLogin(null)));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(app().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).contains("userInfo"));
	}
}
