/*
 * Shared helpers and tests for the tab screen and the new-orders screen. Tabs are found through
 * Robolectric's TabHost shadow, using each tab's title as its tag. Rows are not read from the
 * screen: they are fresh views the adapter builds for each Order item, so a click on one of them
 * acts through the adapter's listeners. post() queries the backend directly, as another device
 * would, to confirm or change server state behind the screen's back. The tests cover tab titles,
 * targets and badges, the order rows' contents, accept and reject, duplicate pushes,
 * pull-to-refresh and refused or unanswered requests.
 */
package com.elsavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elsavia.service.activity.MoreActivity;
import com.elsavia.service.activity.NewOrderActivity;
import com.elsavia.service.activity.OrderListActivity;
import com.elsavia.service.activity.PersonalCenterActivity;
import com.elsavia.service.entity.Order;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 5 and 6: the tabs with their badges, and the new orders screen. */
public class OrderScreensTest extends AppHost {

	/**
	 * The tab's tag is its title, so every lookup here is by the Chinese title.
	 */
	static TabHost.TabSpec tab(Activity tabs, String title) {
		return shadowOf(((TabActivity) tabs).getTabHost()).getSpecByTag(title);
	}

	/** The tab screen's intent for the tab with this title, as the tab would start it. */
	static Intent tabIntent(Activity tabs, String title) {
		// Tests launch screens with this intent, so each screen gets the same type extra the tab
		// would give it.
		return shadowOf(tab(tabs, title)).getContentAsIntent();
	}

	static TextView badge(Activity tabs, String title) {
		return (TextView) shadowOf(tab(tabs, title)).getIndicatorAsView().findViewById(R.id.item_number);
	}

	static ListView list(Activity screen) {
		// PullToRefreshListView wraps the real ListView; the adapter sits on the inner one.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_list)).getRefreshableView();
	}

	/** The rows the list shows now, each built by the screen's adapter. */
	static List<View> rows(Activity screen) {
		ListView list = list(screen);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<>();
		// getView with a null convertView makes the adapter build a new view each call, and items
		// that are not an Order are skipped, so the count can be lower than getCount().
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Order) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	static List<String> ids(Activity screen) {
		List<String> ids = new ArrayList<>();
		for (View row : rows(screen)) {
			// Ids come as displayed, with the suffix, for example 10029号.
			ids.add(text(row, R.id.order_id));
		}
		return ids;
	}

	static View row(Activity screen, String id) {
		for (View row : rows(screen)) {
			// A bare id is matched with its suffix: "10026" finds the row showing 10026号.
			if (text(row, R.id.order_id).equals(id + "号")) {
				return row;
			}
		}
		// On failure, the message lists every id shown, to tell a missing row from an empty list.
		throw new AssertionError("no row " + id + " in " + ids(screen));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls the list down past its header and lets go, as a finger would. */
	static void pull(Activity screen) {
		View view = screen.findViewById(R.id.lv_list);
		// Every event uses the same timestamp t. The finger goes down at y 10, moves in 40-pixel
		// steps from 30 to 590 (15 moves) and lifts at 610, 600 pixels below the start.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 610; y += 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
	}

	/** Asks the backend directly, as another device would. */
	String post(String path, String form) throws Exception {
		// The form is sent as the raw POST body to the backend's base URL plus the path, and the
		// reply body is returned as text.
		HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static Order order(String json) {
		return new Gson().fromJson(json, Order.class);
	}

	@Test
	public void tabsShowTitlesAndBadges() {
		Activity tabs = login("seller01", "123456", false);
		// Titles in tab order; tab i opens screens[i] with type extra i, from 0 to 3.
		String[] titles = { "新订单", "已处理", "我的", "更多" };
		Class<?>[] screens = { NewOrderActivity.class, OrderListActivity.class, PersonalCenterActivity.class, MoreActivity.class };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(shadowOf(tab(tabs, titles[i])).getIndicatorAsView(), R.id.item_title));
			assertEquals(screens[i].getName(), tabIntent(tabs, titles[i]).getComponent().getClassName());
			assertEquals(i, tabIntent(tabs, titles[i]).getIntExtra("type", -1));
		}
		TextView badge = badge(tabs, "已处理");
		assertEquals(View.GONE, badge.getVisibility());
		// Badge rule traced: 5 shows "5", 99 shows "99", 100 shows "...", and 0 hides it. The
		// index 1 extra targets the 已处理 tab.
		int[] counts = { 5, 99, 100, 0 };
		String[] shown = { "5", "99", "...", null };
		for (int i = 0; i < counts.length; i++) {
			tabs.sendBroadcast(new Intent("com.elsavia.service.order.number").putExtra("index", 1).putExtra("number", counts[i]));
			idleUntil("the badge", () -> true);
			if (shown[i] == null) {
				assertEquals(View.GONE, badge.getVisibility());
			} else {
				assertEquals(View.VISIBLE, badge.getVisibility());
				assertEquals(shown[i], badge.getText().toString());
			}
		}
		// The broadcasts named index 1 only, so the new-orders badge stays hidden.
		assertEquals(View.GONE, badge(tabs, "新订单").getVisibility());
	}

	@Test
	public void newOrdersListAcceptRejectAndPush() throws Exception {
		Activity tabs = login("seller01", "123456", false);
		NewOrderActivity screen = launch(NewOrderActivity.class, tabIntent(tabs, "新订单"));
		idleUntil("the new orders", () -> rows(screen).size() == 4);
		// New orders are listed by descending id.
		assertEquals(Arrays.asList("10029号", "10028号", "10027号", "10026号"), ids(screen));
		assertEquals("4", badge(tabs, "新订单").getText().toString());
		View plain = row(screen, "10029");
		assertEquals("余额支付", text(plain, R.id.label));
		ViewGroup lines = (ViewGroup) plain.findViewById(R.id.goods_list);
		assertEquals(2, lines.getChildCount());
		View line = lines.getChildAt(1);
		// A goods line shows name, unit price X quantity and line total: 9.5 X 2 gives 19元; the
		// order total is 41元.
		assertEquals("纯净水5L 9.5X2 19元", text(line, R.id.goods_name) + " " + text(line, R.id.goods_number) + " " + text(line, R.id.price));
		assertEquals("41元", text(plain, R.id.total_price));
		assertEquals("备注：放门口即可", text(plain, R.id.remark));
		// A voice order shows the play button and hides the goods section.
		View voice = row(screen, "10028");
		assertEquals(View.VISIBLE, voice.findViewById(R.id.btn_play).getVisibility());
		assertEquals(View.GONE, voice.findViewById(R.id.goods_layout).getVisibility());
		View online = row(screen, "10027");
		assertEquals("在线支付", text(online, R.id.label));
		assertEquals(View.VISIBLE, online.findViewById(R.id.online_pay_img).getVisibility());

		// Accepting and rejecting both toast success and remove the row, leaving two rows and a
		// badge of 2.
		assertEquals("订单处理成功", toastAfter(() -> row(screen, "10029").findViewById(R.id.btn_accept).performClick()));
		assertEquals("订单处理成功", toastAfter(() -> row(screen, "10027").findViewById(R.id.btn_cancle).performClick()));
		assertEquals(Arrays.asList("10028号", "10026号"), ids(screen));
		assertEquals("2", badge(tabs, "新订单").getText().toString());
		// The backend now files the rejected 10027 under state 5 and the accepted 10029 under
		// state 3.
		String closed = post("/API/Store/NewFeiAllWeiChuLiOrders", "sellerId=1001&state=5&currentPageIndex=1");
		assertTrue(closed.contains("\"10027\"") && !closed.contains("\"10029\""));
		String processed = post("/API/Store/NewFeiAllWeiChuLiOrders", "sellerId=1001&state=3&currentPageIndex=1");
		assertTrue(processed.contains("\"10029\""));

		Intent push = new Intent("com.elsavia.service.neworder").putExtra("data", order("{ID:'10030',State:2,UserName:'新客户',Goods:[]}"));
		screen.sendBroadcast(push);
		// The same push is sent twice, yet the list goes from 2 to 3 rows: a repeated order id is
		// not added again.
		screen.sendBroadcast(push);
		idleUntil("the pushed order", () -> rows(screen).size() == 3);
		assertEquals("10030号", ids(screen).get(0));
		assertEquals("3", badge(tabs, "新订单").getText().toString());

		// The refresh reloads from the backend, which never stored 10030, so the list and the
		// badge fall back to 2.
		pull(screen);
		idleUntil("the list again", () -> rows(screen).size() == 2);
		assertEquals("2", badge(tabs, "新订单").getText().toString());
	}

	@Test
	public void newOrderHandlingFailures() throws Exception {
		Activity tabs = login("seller01", "123456", false);
		NewOrderActivity screen = launch(NewOrderActivity.class, tabIntent(tabs, "新订单"));
		idleUntil("the new orders", () -> rows(screen).size() == 4);
		// closed meanwhile on another device: the backend refuses, the row goes and the badge follows
		post("/API/Store/NewSellerJieDan", "orderId=10026&state=5&peiSongId=0");
		toastAfter(() -> row(screen, "10026").findViewById(R.id.btn_accept).performClick());
		assertEquals(3, rows(screen).size());
		assertEquals("3", badge(tabs, "新订单").getText().toString());
		// no answer: the failure toasts and the row stays
		System.setProperty("service.base.url", "http://127.0.0.1:1");
		assertEquals("订单处理失败", toastAfter(() -> row(screen, "10029").findViewById(R.id.btn_accept).performClick()));
		assertEquals(3, rows(screen).size());
	}
}
