/*
 * Checks the handled orders screen for a seller, reading rows and ids through OrderScreensTest's
 * helpers. The seed holds 25 handled orders whose ages in days are listed in DAYS, so each date
 * filter's count follows from today's date. One test covers the counts, a pushed state change,
 * closing and delivering from rows, row reuse, voice playback and the worker thread ending with
 * the screen. Another covers the search header, the date presets, a picked date and the state
 * headings. The last pages by scrolling until all 25 are shown.
 */
package com.elsavia.service;

import static com.elsavia.service.OrderScreensTest.ids;
import static com.elsavia.service.OrderScreensTest.order;
import static com.elsavia.service.OrderScreensTest.pull;
import static com.elsavia.service.OrderScreensTest.row;
import static com.elsavia.service.OrderScreensTest.rows;
import static com.elsavia.service.OrderScreensTest.tabIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elsavia.service.activity.OrderListActivity;
import com.elsavia.service.entity.Order;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Job 7: the handled orders screen. */
public class HandledOrdersTest extends AppHost {
	/** Days before today of the seed's 25 handled orders. */
	static final int[] DAYS = { 400, 200, 90, 60, 40, 25, 20, 15, 12, 9, 6, 5, 4, 3, 2, 2, 2, 1, 1, 1, 1, 0, 0, 0, 0 };

	/**
	 * Counts orders at most days old; for example, handledWithin(2) takes the four 0s, four 1s and
	 * three 2s in DAYS, giving 11.
	 */
	static int handledWithin(int days) {
		int n = 0;
		for (int d : DAYS) {
			n += d <= days ? 1 : 0;
		}
		return n;
	}

	OrderListActivity open() {
		Activity tabs = login("seller01", "123456", false);
		// The screen is opened from the tab screen's intent for this tab and returned only after
		// its first list has arrived.
		return loaded(() -> launch(OrderListActivity.class, tabIntent(tabs, "已处理")));
	}

	/** Does what the user does, and waits till the list the backend sends is in (its progress dialog gone). */
	static <T> T loaded(Supplier<T> action) {
		T result = action.get();
		// Read straight after the action, the latest dialog is the progress dialog that the
		// action's fetch showed, and its closing marks the list as in.
		Dialog wait = ShadowDialog.getLatestDialog();
		idleUntil("the handled orders", () -> !wait.isShowing());
		return result;
	}

	/** Taps a view, and gives the title over the list once the list is in. */
	static String tap(OrderListActivity screen, View view) {
		loaded(view::performClick);
		return text(screen, R.id.lv_order_total);
	}

	@Test
	public void handledOrdersCloseDeliverPushAndVoice() throws Exception {
		OrderListActivity screen = open();
		// The closed count is waited on first; then the headings must show 25 in all, split as 19
		// handled and 6 closed.
		idleUntil("the counts", () -> text(screen, R.id.lv_total_textview3).equals("已关闭订单(6)"));
		assertEquals("全部订单(25)", text(screen, R.id.lv_order_total));
		assertEquals("已处理订单(19)", text(screen, R.id.lv_order_textview2));
		assertEquals(10, rows(screen).size());
		assertEquals("10025号", ids(screen).get(0));

		// a pushed change: 10024 is taken back (state 3) and can be closed again
		screen.sendBroadcast(new Intent("com.elsavia.service.order").putExtra("data", order("{ID:'10024',State:3}")));
		idleUntil("the pushed change", () -> row(screen, "10024").findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE);
		assertEquals("订单处理成功", toastAfter(() -> row(screen, "10024").findViewById(R.id.btn_cancle).performClick()));
		assertEquals(View.VISIBLE, row(screen, "10024").findViewById(R.id.status_img).getVisibility());
		assertEquals(View.GONE, row(screen, "10024").findViewById(R.id.btn_layout).getVisibility());
		assertEquals("订单处理成功", toastAfter(() -> row(screen, "10025").findViewById(R.id.btn_accept).performClick()));
		assertEquals(View.GONE, row(screen, "10025").findViewById(R.id.btn_layout).getVisibility());
		pull(screen);
		// After the pull to refresh, the closed count is 7, one more than the six before, and both
		// rows keep what the taps set.
		idleUntil("the counts again", () -> text(screen, R.id.lv_total_textview3).equals("已关闭订单(7)"));
		assertEquals(View.VISIBLE, row(screen, "10024").findViewById(R.id.status_img).getVisibility());
		assertEquals(View.GONE, row(screen, "10025").findViewById(R.id.btn_layout).getVisibility());

		// a row that showed the voice order 10021, used again for an order with goods
		ListAdapter adapter = OrderScreensTest.list(screen).getAdapter();
		int voiceAt = -1;
		int goodsAt = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Order) {
				Order order = (Order) adapter.getItem(i);
				voiceAt = order.getID().equals("10021") ? i : voiceAt;
				goodsAt = order.getIsYuYin() != 1 ? i : goodsAt;
			}
		}
		// The adapter is asked for the goods row while being handed the view built for voice order
		// 10021, so it reuses that view, and goods_layout must be visible again.
		View reused = adapter.getView(goodsAt, adapter.getView(voiceAt, null, null), null);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.goods_layout).getVisibility());

		DataSource voice = DataSource.toDataSource(backend.url() + "/files/voice/sample.amr");
		// The voice file is registered with the media player shadow, which reports 60000 ms as its
		// length and 3000 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(voice, new ShadowMediaPlayer.MediaInfo(60000, 3000));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		View play = row(screen, "10021").findViewById(R.id.btn_play);
		assertEquals(View.VISIBLE, play.getVisibility());
		long tapped = SystemClock.uptimeMillis();
		play.performClick();
		// The uptime has not moved, so the tap returned without running the clock forward; the
		// preparing happens after the tap.
		assertEquals("the tap does not wait while the voice loads", tapped, SystemClock.uptimeMillis());
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(voice, shadowOf(player).getDataSource());
		idleUntil("the voice", player::isPlaying);
		assertTrue(play.isSelected());
		play.performClick();
		assertFalse(player.isPlaying() || play.isSelected());
		play.performClick();
		// The third tap makes a new player, and the one from the first tap must by then be in END,
		// meaning released.
		assertEquals("the earlier player is released", ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// The field named handler is read by reflection to reach the looper thread it runs on, and
		// destroying the screen must let that thread end within five seconds.
		Thread worker = ((Handler) ReflectionHelpers.getField(screen, "handler")).getLooper().getThread();
		lifecycles.get(screen).pause().stop().destroy();
		worker.join(5000);
		assertFalse("the screen's worker thread ends with it", worker.isAlive());
	}

	@Test
	public void handledOrdersNarrowByDateAndState() {
		OrderListActivity screen = open();
		screen.findViewById(R.id.btn_head_search).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.head_rl).getVisibility());
		screen.findViewById(R.id.btn_search_back).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.head_rl).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pop_order_layout).getVisibility());

		LocalDate today = LocalDate.now();
		String[] titles = { "昨日订单", "前天订单", "本周订单", "本月订单", "已处理订单" };
		// Yesterday has the four orders one day old, and the day before has the three two days
		// old. This week counts orders at most dayOfWeek - 1 days old, Monday being 1, and this
		// month those at most dayOfMonth - 1 days old; on a Wednesday, for example,
		// handledWithin(2) gives 11.
		int[] counts = { 4, 3, handledWithin(today.getDayOfWeek().getValue() - 1), handledWithin(today.getDayOfMonth() - 1), 25 };
		for (int i = 0; i < titles.length; i++) {
			screen.findViewById(R.id.btn_head_search).performClick();
			// Each preset in the popup is found by its tag, 1 to 5 in the order of titles.
			assertEquals("全部订单(" + counts[i] + ")", tap(screen, screen.findViewById(R.id.pop_order_layout).findViewWithTag(String.valueOf(i + 1))));
			assertEquals(titles[i], headTitle(screen));
			assertEquals(View.GONE, screen.findViewById(R.id.search_layout).getVisibility());
		}
		screen.findViewById(R.id.btn_head_search).performClick();
		screen.findViewById(R.id.search_textview).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate picked = today.minusDays(4);
		picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
		loaded(picker.getButton(DialogInterface.BUTTON_POSITIVE)::performClick);
		assertEquals(picked + "订单", headTitle(screen));
		// Four days back, DAYS holds a single order, the thirteenth in the seed, 10013.
		assertEquals("[10013号]", ids(screen).toString());

		assertEquals("全部订单(25)", tap(screen, screen.findViewById(R.id.pop_order_layout).findViewWithTag("5")));
		assertEquals("已处理订单(19)", tap(screen, screen.findViewById(R.id.lv_order_textview2)));
		for (View row : rows(screen)) {
			assertEquals(View.GONE, row.findViewById(R.id.status_img).getVisibility());
		}
		assertEquals("已关闭订单(6)", tap(screen, screen.findViewById(R.id.lv_total_textview3)));
		assertEquals(6, rows(screen).size());
		for (View row : rows(screen)) {
			assertEquals(View.VISIBLE, row.findViewById(R.id.status_img).getVisibility());
		}
		assertEquals("全部订单(25)", tap(screen, screen.findViewById(R.id.lv_total_textview1)));
	}

	@Test
	public void handledOrdersPageOnScrollUntilTheLast() {
		OrderListActivity screen = open();
		ListView list = OrderScreensTest.list(screen);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// the user flings to the last row and the list comes to rest
		Supplier<Dialog> toTheEnd = () -> {
			int end = list.getCount() - 1 - list.getFooterViewsCount();
			list.setSelection(end);
			idleUntil("the list's end", () -> list.getLastVisiblePosition() >= end);
			// SCROLL_STATE_IDLE stands in for the fling coming to rest, and here it is what starts
			// the next page's fetch.
			scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			return ShadowDialog.getLatestDialog();
		};
		for (int shown : new int[] { 20, 25 }) {
			Dialog before = ShadowDialog.getLatestDialog();
			// Each of the first two scrolls must show a new progress dialog and grow the list,
			// first to 20 and then to 25.
			assertTrue(before != loaded(toTheEnd));
			assertEquals(shown, rows(screen).size());
		}
		Dialog last = ShadowDialog.getLatestDialog();
		// With all 25 shown, a further scroll shows no new dialog and the list stays at 25.
		assertSame(last, toTheEnd.get());
		assertEquals(25, rows(screen).size());
	}
}
