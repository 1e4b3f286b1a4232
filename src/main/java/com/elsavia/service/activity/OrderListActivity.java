/*
 * Shows a paged, pull-to-refresh list of orders filtered by a state tab and a start/end time
 * window, and lets the user accept or cancel orders. onCreate sets the window to everything up to
 * the end of today, then loadOrders and loadCounts post requests whose response handlers receive
 * this activity. applyDateRange and doSwitch change the window or the state, reset pageIndex to 0
 * and reload. A broadcast receiver patches matching orders in place and refreshes the adapter. A
 * background handler clears the date-picker guard two seconds after the picker opens, and
 * onDestroy releases the receiver, the handler's looper and the media player.
 */
package com.elsavia.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DateUtils;
import com.elsavia.service.common.HttpUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.Goods;
import com.elsavia.service.entity.Order;
import com.elsavia.service.widget.NoKeyboardDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderListActivity extends ExitConfirmActivity {
	/**
	 * Shared by reference with the adapter, so an in-place change here only shows after
	 * notifyDataSetChanged.
	 */
	List<Order> orders = new ArrayList<Order>();
	/**
	 * Zero-based page counter; loadOrders sends pageIndex + 1, so resetting it to 0 requests page
	 * 1.
	 */
	int pageIndex = 0;
	int pageLimit = 0;
	int totalCount = 0;
	PullToRefreshListView refreshListView;
	boolean isLoading;
	OrderAdapter adapter;
	/**
	 * Guards doSelectDate against opening several pickers; it is cleared by OrderHandler message 1
	 * two seconds after opening, not when the dialog closes.
	 */
	boolean isDatePickerShowing;
	private OrderHandler handler;
	/**
	 * Window bounds as "yyyy-MM-dd HH:mm:ss" strings, sent by both loadOrders and loadCounts.
	 */
	private String startTime;
	private String endTime;
	int state = 0;// 0 全部订单 3已处理 5已关闭
	private OrderBroadcastReceiver receiver;
	MediaPlayer mediaPlayer;
	ImageView headImage;

	/**
	 * The search arrow is wired only if the layout has one, but the back image is used without a
	 * null check.
	 */
	private void initSearchViews() {
		ImageView arrowButton = (ImageView) findViewById(R.id.btn_head_search);
		if (arrowButton != null) {
			arrowButton.setClickable(true);
			arrowButton.setVisibility(View.VISIBLE);
			arrowButton
					.setOnClickListener(new SearchModeEnterClickListener(
							this));
		}
		ImageView backImage = (ImageView) findViewById(R.id.btn_search_back);
		backImage.setClickable(true);
		backImage.setOnClickListener(new SearchModeExitClickListener(this));
	}

	/**
	 * Writes the label for tab state 0, 3 or 5, adding "(n)" only when stateValue is non-zero;
	 * e.g. state 5 with 4 gives "已关闭订单(4)". Any other state matches no case, leaves textView null
	 * and skips the header copy. With isParent true, the chosen tab's text is also copied into the
	 * lv_order_total header.
	 */
	final void updateTabTitle(int state, int stateValue, boolean isParent) {
		String stateDisplay = "";
		if (stateValue != 0) {
			stateDisplay = "(" + stateValue + ")";
		}
		TextView textView = null;
		switch (state) {
		case 0:
			textView = (TextView) findViewById(R.id.lv_total_textview1);
			textView.setText("全部订单" + stateDisplay);
			break;
		case 5:
			textView = (TextView) findViewById(R.id.lv_total_textview3);
			textView.setText("已关闭订单" + stateDisplay);
			break;
		case 3:
			textView = (TextView) findViewById(R.id.lv_order_textview2);
			textView.setText("已处理订单" + stateDisplay);
			break;
		}
		if (isParent && textView != null) {
			String total = textView.getText().toString();
			TextView orderTotal = (TextView) findViewById(R.id.lv_order_total);
			orderTotal.setText(total);
		}
	}

	/**
	 * Posts a state change for one order: state "6" goes to NewUpdateOrder, any other state goes
	 * to NewSellerJieDan with peiSongId "0" for user type 1 or the user's own ID otherwise. The
	 * response handler gets the order and state to apply the result.
	 */
	final void updateOrderState(final Order order, final String state) {
		RequestParams params = new RequestParams();
		params.put("orderId", order.getID());
		if (!state.equals("6")) {
			params.put("state", state);
			params.put("shutdownReason", "");
			params.put(
					"peiSongId",
					SoftApplication.currentUser.getType() == 1 ? "0"
							: String.valueOf(SoftApplication.currentUser
									.getID()));

		}
		params.put("state", state);
		params.put("shutdownReason", "");
		String url = "";
		if (state.equals("6")) {
			url = "/API/Store/NewUpdateOrder";
		} else {
			url = "/API/Store/NewSellerJieDan"; // 接单
		}
		HttpUtils.post(this, url, "订单处理中，请稍等......", params,
				new OrderHandleResponseHandler(this, state, order));
	}

	/**
	 * Requests one page for the current state and window. User type 1 queries by its seller ID
	 * with peiSongId "0"; other types query by their own ID with sellerId "0". pageIndex is not
	 * advanced here.
	 */
	final void loadOrders() {
		RequestParams params = new RequestParams();
		params.put("currentPageIndex", String.valueOf(pageIndex + 1));
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("state", String.valueOf(state));

		if (SoftApplication.currentUser.getType() == 1) {
			params.put("sellerId",
					String.valueOf(SoftApplication.currentUser.getSellerID()));
			params.put("peiSongId", "0");
		} else {
			params.put("sellerId", "0");
			params.put("peiSongId",
					String.valueOf(SoftApplication.currentUser.getID()));
		}

		HttpUtils.post(this, "/API/Store/NewFeiAllWeiChuLiOrders",
				"订单数据获取中，请稍等......", params, new OrderListResponseHandler(this));
	}

	/**
	 * Fetches tab counts for the same window and user split as loadOrders, with no progress
	 * message and without the state filter.
	 */
	final void loadCounts() {
		RequestParams params = new RequestParams();
		params.put("sellerId", String.valueOf(SoftApplication.currentUser.getID()));
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		if (SoftApplication.currentUser.getType() == 1) {
			params.put("sellerId",
					String.valueOf(SoftApplication.currentUser.getSellerID()));
			params.put("peiSongId", "0");
		} else {
			params.put("sellerId", "0");
			params.put("peiSongId",
					String.valueOf(SoftApplication.currentUser.getID()));
		}
		HttpUtils.post(this, "/API/Store/NewGetYiChuLiAndWuxiaoCount", null,
				params, new OrderCountResponseHandler(this));
	}

	/**
	 * Turns the preset in the view's tag into a window relative to date, sets the title, returns
	 * the header from search mode to normal and reloads page 1 plus counts. Tag 1 is the day
	 * before, 2 is two days before, 3 runs from the week's first day, 4 from the month start, 7
	 * covers date alone, and 5 starts at 2012-01-01. An unknown tag keeps the previous window and
	 * passes an empty title, which setTitleText ignores.
	 */
	public void applyDateRange(View view, Date date) {
		int type = AppUtils.toInt(view.getTag());
		String stateDisplay = "";
		switch (type) {
		case 1:
			// Subtracting 86,400,000 ms moves back one day; the long literal makes the whole
			// product long arithmetic.
			startTime = DateUtils
					.formatMillis(date.getTime() - 24l * 60 * 60 * 1000, "yyyy-MM-dd") + " 00:00:00";
			endTime = DateUtils
					.formatMillis(date.getTime() - 24l * 60 * 60 * 1000, "yyyy-MM-dd") + " 23:59:59";
			stateDisplay = "昨日订单";
			break;
		case 2:
			startTime = DateUtils
					.formatMillis(date.getTime() - 24l * 60 * 60 * 1000 * 2, "yyyy-MM-dd") + " 00:00:00";
			endTime = DateUtils
					.formatMillis(date.getTime() - 24l * 60 * 60 * 1000 * 2, "yyyy-MM-dd") + " 23:59:59";
			stateDisplay = "前天订单";
			break;
		case 3:
			int dayOfWeek = DateUtils.getDayOfWeek(date);
			// Steps back dayOfWeek - 1 days; e.g. if getDayOfWeek returns 3, diff is 2 days, or
			// 172,800,000 ms.
			long diff = 24l * 60 * 60 * 1000 * (dayOfWeek - 1);
			startTime = DateUtils
					.formatMillis(date.getTime() - diff, "yyyy-MM-dd") + " 00:00:00";
			endTime = DateUtils.formatDate(date, "yyyy-MM-dd") + " 23:59:59";
			stateDisplay = "本周订单";
			break;
		case 4:
			startTime = DateUtils.getMonthStartString(date) + " 00:00:00";
			endTime = DateUtils.formatDate(date, "yyyy-MM-dd") + " 23:59:59";
			stateDisplay = "本月订单";
			break;
		case 7:
			startTime = DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd") + " 00:00:00";
			endTime = DateUtils.formatDate(date, "yyyy-MM-dd") + " 23:59:59";
			// Compares formatted days, so a date picked earlier today still counts as today.
			String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
			String selected = DateUtils.formatDate(date, "yyyy-MM-dd");
			if (today.equals(selected)) {
				stateDisplay = "当日订单";
			} else {
				stateDisplay = DateUtils.formatDate(date, "yyyy-MM-dd") + "订单";
			}
			break;
		case 5:
			startTime = "2012-01-01 00:00:00";
			endTime = DateUtils.formatDate(date, "yyyy-MM-dd") + " 23:59:59";
			stateDisplay = "已处理订单";
			break;
		}
		// Shows the normal header and tab switch again and hides the search and popup layouts.
		findViewById(R.id.head_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		findViewById(R.id.all_swtich_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.pop_order_layout).setVisibility(View.GONE);
		setTitleText(stateDisplay);
		pageIndex = 0;
		loadOrders();
		loadCounts();
	}

	/**
	 * Blank text leaves the current title unchanged.
	 */
	public void setTitleText(String text) {
		TextView titleTextView = (TextView) findViewById(R.id.head_title);
		if (titleTextView != null) {
			if (ValidateUtils.isNotBlank(text)) {
				titleTextView.setText(text);
			}
		}
	}

	/**
	 * Uses the view's tag as toggle state: tag 1 opens the submenu and stores "2"; any other value
	 * closes it and stores "1".
	 */
	public void doExpand(View view) {
		int type = AppUtils.toInt(view.getTag());
		if (type == 1) { // 展开子菜单
			view.setTag("2");
		} else {
			view.setTag("1");
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.lv_image);
		View innerLayout = findViewById(R.id.expand_li);
		if (type == 1) {
			innerLayout.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.btn_up_arrow);
		} else {
			innerLayout.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.btn_down_arrow);
		}
	}

	public void doSelectDate(View view) {
		if (!isDatePickerShowing) {
			AppUtils.hideKeyboard(this);
			isDatePickerShowing = true;
			// Schedules message 1 on the background handler, so taps within the next 2 s are
			// ignored.
			handler.sendEmptyMessageDelayed(1, 2000);
			Date dayBegin = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dayBegin);
			// Opens on today's date; the picked date is handed to OrderDateSetListener.
			NoKeyboardDatePickerDialog datePickerDialog = new NoKeyboardDatePickerDialog(this,
					new OrderDateSetListener(this), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			// Limits picking to the range from 2014-01-01 up to now.
			datePickerDialog.getDatePicker().setMaxDate(
					new Date().getTime());
			Calendar minDate = Calendar.getInstance();
			minDate.set(2014, Calendar.JANUARY, 1);
			datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
			datePickerDialog.show();
		}
	}

	/**
	 * Applies the tag's preset anchored on the current moment.
	 */
	public void doSelectTime(View view) {
		applyDateRange(view, new Date());
	}

	/**
	 * Toggles the submenu through the header layout, takes the new state filter from the tag and
	 * reloads page 1. Counts are not reloaded because loadCounts does not send state.
	 */
	public void doSwitch(View view) {
		doExpand(findViewById(R.id.lv_order_total_layout));
		this.state = AppUtils.toInt(view.getTag());
		this.pageIndex = 0;
		loadOrders();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		setTitleText("已处理订单");
		initSearchViews();
		// The default window covers all orders from 2012-01-01 to the end of today, which matches
		// preset 5 and the initial title.
		startTime = "2012-01-01 00:00:00";
		endTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd") + " 23:59:59";
		adapter = new OrderAdapter(this, orders);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
		refreshListView.getRefreshableView().setAdapter(adapter);
		// Only pull-down refresh is enabled on the list itself.
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new OrderListRefreshListener(this));
		refreshListView.getRefreshableView().setOnScrollListener(
				new OrderListScrollListener(this));
		loadOrders();
		loadCounts();
		// A dedicated looper thread runs OrderHandler; onDestroy quits that looper.
		HandlerThread handlerThread = new HandlerThread("myHandlerThread");
		handlerThread.start();
		this.handler = new OrderHandler(handlerThread.getLooper());
		mediaPlayer = new MediaPlayer();

		receiver = new OrderBroadcastReceiver();
		// Receives order updates under this action; it must be unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(
				"com.elsavia.service.order"));
	}

	@Override
	public void onDestroy() {
		// Stops the player only if it is playing, then releases it, so it must not be used
		// afterwards.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		handler.getLooper().quit();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Copies state and IsCuiDan from the broadcast order onto the first entry with the same ID. If
	 * none matches, the list is unchanged, but the device still vibrates and the adapter still
	 * refreshes.
	 */
	public class OrderBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.elsavia.service.order")) { // 更新订单
				Order order = (Order) intent.getSerializableExtra("data");
				for (Order o : orders) {
					if (o.getID().equals(order.getID())) {
						o.setState(order.getState());
						o.setIsCuiDan(order.getIsCuiDan());
						break;
					}
				}
				AppUtils.vibrate(context);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Renders each order as a card. Row views are recycled, so each branch resets what the other
	 * branch sets.
	 */
	public class OrderAdapter extends BaseAdapter {
		final OrderListActivity activity = OrderListActivity.this;
		private List<Order> orders;
		private Context context;

		public OrderAdapter(Context context, List<Order> orders) {
			this.context = context;
			this.orders = orders;
		}

		public Order getOrder(int index) {
			return this.orders.get(index);
		}

		@Override
		public int getCount() {
			return this.orders.size();
		}

		@Override
		public Object getItem(int position) {
			return this.getOrder(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.order_list_item, null);
			}
			final Order order = this.getOrder(position);

			TextView orderIdTextView = (TextView) view
					.findViewById(R.id.order_id);
			orderIdTextView.setText(order.getID() + "号");

			View line = view.findViewById(R.id.img_line);
			// IsCuiDan 1 paints the line and the ID red; any other value paints them green.
			if (order.getIsCuiDan() == 1) {
				line.setBackgroundColor(getResources().getColor(R.color.red));
				orderIdTextView.setTextColor(getResources().getColor(
						R.color.red));
			} else {
				line.setBackgroundColor(getResources().getColor(R.color.green));
				orderIdTextView.setTextColor(getResources().getColor(
						R.color.green));
			}

			TextView orderTimeTextView = (TextView) view
					.findViewById(R.id.order_time);
			orderTimeTextView.setText(order.getCreateTime());

			TextView userTelTextView = (TextView) view
					.findViewById(R.id.user_tel);
			userTelTextView.setText(order.getUserMobile());

			TextView addressTextView = (TextView) view
					.findViewById(R.id.user_address);
			addressTextView.setText(order.getAddress());

			TextView statusTextView = (TextView) view
					.findViewById(R.id.order_status);
			LinearLayout goodsLayout = (LinearLayout) view
					.findViewById(R.id.goods_list);
			// Clears goods rows left over from a recycled view before refilling it.
			goodsLayout.removeAllViews();

			ImageView playButton = (ImageView) view.findViewById(R.id.btn_play);
			// Orders with IsYuYin 1 show a play button instead of the goods and total, with its
			// selected state reset to false for recycled rows.
			if (order.getIsYuYin() != 1) {
				view.findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				List<Goods> orderGoodsList = order.getGoods();
				for (Goods goods : orderGoodsList) {
					View goodsView = LayoutInflater.from(context).inflate(
							R.layout.new_order_goods_item, null);
					TextView goodsName = (TextView) goodsView
							.findViewById(R.id.goods_name);
					goodsName.setText(goods.getGoodsName());
					TextView goodsNumber = (TextView) goodsView
							.findViewById(R.id.goods_number);
					// Shows unit price times quantity; e.g. price 5 and number 3 give "5X3", with
					// getTotalPrice shown beside it.
					goodsNumber.setText(goods.getPrice() + "X"
							+ goods.getNumber());
					TextView goodsPrice = (TextView) goodsView
							.findViewById(R.id.price);
					goodsPrice.setText(goods.getTotalPrice() + "元");
					goodsLayout.addView(goodsView);
				}

				TextView totalPriceTextView = (TextView) view
						.findViewById(R.id.total_price);
				totalPriceTextView.setText(order.getMoney() + "元");
			} else {
				view.findViewById(R.id.goods_layout).setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				playButton.setSelected(false);
				playButton.setOnClickListener(new VoicePlayClickListener(this,
						order));
			}
			LinearLayout btnLayout = (LinearLayout) view
					.findViewById(R.id.btn_layout);
			// Action buttons appear for state 2, or for state 3 when IsPeiSong is not 1. Each
			// button carries its order in its tag for the click listener.
			if (order.getState() == 2
					|| (order.getState() == 3 && order.getIsPeiSong() != 1)) {
				btnLayout.setVisibility(View.VISIBLE);
				Button cancelButton = (Button) view.findViewById(R.id.btn_cancle);
				cancelButton.setTag(order);
				cancelButton.setOnClickListener(new OrderCancelClickListener(
						this));
				Button acceptButton = (Button) view.findViewById(R.id.btn_accept);
				acceptButton.setTag(order);
				acceptButton.setOnClickListener(new OrderDeliverClickListener(
						this));
			} else {
				btnLayout.setVisibility(View.GONE);
			}
			ImageView statusImageView = (ImageView) view
					.findViewById(R.id.status_img);
			// The status image shows only for state 5.
			if (order.getState() == 5) {
				statusImageView.setVisibility(View.VISIBLE);
			} else {
				statusImageView.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Runs on the background looper; message 1 only clears isDatePickerShowing.
	 */
	class OrderHandler extends Handler {

		public OrderHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				isDatePickerShowing = false;
			}
		}
	}
}
