/*
 * Delivers order messages through the IM client as the service would. A faked running-task list
 * puts the app in the foreground or the background, and the test checks which list changes and
 * whether a notification is posted. The message tests open the new-orders and handled screens from
 * the tab screen's own intents and reuse OrderScreensTest's row helpers to read them. They also
 * cover a push notification and the kicked-offline status. The call-window test builds a PhoneInfo
 * from JSON, shows the floating window and closes it again.
 */
package com.elsavia.service;

import static com.elsavia.service.OrderScreensTest.ids;
import static com.elsavia.service.OrderScreensTest.row;
import static com.elsavia.service.OrderScreensTest.rows;
import static com.elsavia.service.OrderScreensTest.tabIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.elsavia.service.activity.MainTabActivity;
import com.elsavia.service.activity.NewOrderActivity;
import com.elsavia.service.activity.OrderListActivity;
import com.elsavia.service.entity.PhoneInfo;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

/** Job 16, the message half (order pushes through the IM service), and job 17, the call window. */
public class OrderPushTest extends AppHost {

	/**
	 * Wraps one order in the message body with a fixed customer name; for example
	 * message("{ID:'1'}") gives the UTF-8 bytes of {order:{ID:'1'},userInfo:{Name:'客户'}}.
	 */
	static byte[] message(String order) {
		return ("{order:" + order + ",userInfo:{Name:'客户'}}").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Gives the content text of the most recently posted notification, or null when none has been
	 * posted.
	 */
	static String notified() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		List<android.app.Notification> all = shadowOf(manager).getAllNotifications();
		return all.isEmpty() ? null : shadowOf(all.get(all.size() - 1)).getContentText().toString();
	}

	@Test
	public void orderMessagesReachTheListsAndNotify() throws Exception {
		Activity tabs = login("seller01", "123456", false);
		NewOrderActivity fresh = launch(NewOrderActivity.class, tabIntent(tabs, "新订单"));
		OrderListActivity handled = HandledOrdersTest.loaded(() -> launch(OrderListActivity.class, tabIntent(tabs, "已处理")));
		// Four new orders must be loaded first, so that a fifth row can only come from the push.
		idleUntil("the new orders", () -> rows(fresh).size() == 4);
		RongIMClient im = RongIM.getInstance().getRongIMClient();
		ActivityManager tasks = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// A task whose top activity is MainTabActivity; installing it as the only task makes the
		// app count as foreground.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), MainTabActivity.class);

		// in the foreground: a pending order goes on top of the new orders, and nothing is notified
		shadowOf(tasks).setTasks(Collections.singletonList(top));
		// A State 2 order goes to the top of the new-orders list, so the list grows from 4 to 5
		// rows with 10030号 first.
		im.receive("SS:OrderNtf", message("{ID:'10030',State:2,UserName:'新客户',Goods:[]}"));
		idleUntil("the pushed order", () -> rows(fresh).size() == 5);
		assertEquals("10030号", ids(fresh).get(0));
		assertEquals(null, notified());

		// in the background: a changed order updates its row in the handled list, and is notified
		shadowOf(tasks).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// A State 3 change to 10024 updates its existing handled row (its buttons become visible),
		// leaves the new list at 5 and notifies with the order's UserName plus 发来一条新订单.
		im.receive("SS:OrderNtf", message("{ID:'10024',State:3,UserName:'张女士'}"));
		idleUntil("the changed order", () -> row(handled, "10024").findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE);
		assertEquals(5, rows(fresh).size());
		assertEquals("张女士发来一条新订单", notified());

		// A push notification is notified with the name it carries, here 金先生.
		im.receivePush(new PushNotificationMessage("SS:OrderNtf", "金先生", "新订单"));
		assertEquals("金先生发来一条新订单", notified());
		// Being logged in on another device is reported by a toast.
		assertEquals("账号在别处登陆，接单信息不在提示",
				toastAfter(() -> im.changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)));
	}

	/**
	 * Delegates to OrderScreensTest.text, which casts to TextView, so every id read here must be a
	 * TextView.
	 */
	static String shown(View window, int id) {
		return OrderScreensTest.text(window, id);
	}

	@Test
	public void callWindowShowsTheCustomerAndCloses() {
		PhoneInfo info = new Gson().fromJson("{Name:'赵女士',Address:'和平路12号3单元501',phone:'13900000001',OweBarrelNum:'2',"
				+ "waterNum:'5.0',goodsName:'桶装纯净水18.9L',goodsPrice:'18.5'}", PhoneInfo.class);
		app().showCallWindow(app(), info);
		WindowManager manager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windows = Shadow.extract(manager);
		List<View> views = windows.getViews();
		// Exactly one view is added to the window manager: the call window.
		assertEquals(1, views.size());
		View window = views.get(0);
		// The seven fields in order. Price 18.5 shows as ¥18.5元, OweBarrelNum 2 as 2个 and waterNum
		// 5.0 as 5张, dropping the decimal.
		assertEquals("赵女士 和平路12号3单元501 桶装纯净水18.9L ¥18.5元 2个 5张 13900000001",
				String.join(" ", shown(window, R.id.name), shown(window, R.id.address), shown(window, R.id.goods_name),
						shown(window, R.id.goods_price), shown(window, R.id.number), shown(window, R.id.surplus), shown(window, R.id.telphone)));
		window.findViewById(R.id.btn_close).performClick();
		// Close removes the view from the window manager and clears SoftApplication.floatView.
		assertFalse(windows.getViews().contains(window));
		assertTrue(SoftApplication.floatView == null);
	}
}
