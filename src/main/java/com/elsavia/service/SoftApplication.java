/*
 * Application subclass that keeps a duplicate-free list of activities and, on creation,
 * initialises RongIM, OrderNotifier and the current user. It also manages one floating overlay
 * that shows a caller's order details. showCallWindow builds the overlay only when windowManager
 * is null, and every later call just refills the text. hideCallWindow detaches the overlay and
 * nulls the static fields, so the next show builds it again. WindowTouchListener reads and writes
 * the drag fields and layoutParams declared here, so that state is shared between the two classes.
 */
package com.elsavia.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.OrderNotifier;
import com.elsavia.service.entity.PhoneInfo;
import com.elsavia.service.entity.UserInfo;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class SoftApplication extends Application {
	/**
	 * 当前登录用户
	 */
	public static UserInfo currentUser;
	/**
	 * addActivity keeps this list free of duplicates.
	 */
	public List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Returns a separate object, not the one the system runs. Only the static fields are shared
	 * with it.
	 */
	public static SoftApplication newInstance() {
		return new SoftApplication();
	}

	/**
	 * @return the activities
	 */
	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * 添加Activity到集合.
	 */
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Static, and non-null exactly while the overlay built by showCallWindow is attached. This is
	 * the check showCallWindow uses to decide whether to build the overlay.
	 */
	public static WindowManager windowManager;
	public static View floatView;
	/**
	 * downRawX/downRawY hold the finger's screen position at ACTION_DOWN, and startX/startY hold
	 * the overlay's position at that moment. WindowTouchListener writes all four.
	 */
	float downRawX;
	float downRawY;
	float startX;
	float startY;
	/**
	 * Created together with the overlay. WindowTouchListener changes its x and y while the overlay
	 * is dragged.
	 */
	WindowManager.LayoutParams layoutParams;

	public void showCallWindow(Context context, PhoneInfo phoneInfo) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			// The window is a TYPE_PHONE overlay. It is not focusable and not touch-modal, so
			// touches outside it reach the windows behind.
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.TOP;
			layoutParams.x = 0;
			layoutParams.y = 0;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The overlay spans the full width and is 400dp tall, converted to pixels by
			// AppUtils.dpToPx.
			layoutParams.height = AppUtils.dpToPx(context, 400.0F);
			layoutParams.format = PixelFormat.RGBA_8888;
			floatView = LayoutInflater.from(context).inflate(
					R.layout.window_call, null);
			floatView.findViewById(R.id.btn_close).setOnClickListener(
					new CloseClickListener(this));
			floatView.setOnTouchListener(new WindowTouchListener(this));
			// Once attached, the overlay stays in place. The text updates below run for both a new
			// and a reused overlay, and counts get a unit suffix after AppUtils.toInt.
			windowManager.addView(floatView, layoutParams);
		}
		((TextView) floatView.findViewById(R.id.name)).setText(AppUtils
				.toSafeString(phoneInfo.getName()));
		((TextView) floatView.findViewById(R.id.address)).setText(AppUtils
				.toSafeString(phoneInfo.getAddress()));
		((TextView) floatView.findViewById(R.id.goods_name)).setText(AppUtils
				.toSafeString(phoneInfo.getGoodsName()));
		((TextView) floatView.findViewById(R.id.goods_price))
				.setText(AppUtils.formatPrice(phoneInfo.getGoodsPrice()));
		((TextView) floatView.findViewById(R.id.number)).setText(AppUtils
				.toInt(phoneInfo.getOweBarrelNum()) + "个");
		((TextView) floatView.findViewById(R.id.surplus)).setText(AppUtils
				.toInt(phoneInfo.getWaterNum()) + "张");
		((TextView) floatView.findViewById(R.id.telphone)).setText(AppUtils
				.toSafeString(phoneInfo.getPhone()));
	}

	/**
	 * 从集合中移除Activity.
	 */
	public void removeActivity(Activity activity) {
		// remove(Object) drops only the first match. Since addActivity never stores duplicates,
		// that first match is the only one.
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	public void hideCallWindow() {
		try {

			// The guard makes repeated calls harmless. Nulling both fields makes the next
			// showCallWindow rebuild the view and its layout params.
			if (windowManager != null && floatView != null) {
				windowManager.removeViewImmediate(floatView);
				windowManager = null;
				floatView = null;
			}
		} catch (Exception ex) {
			// If removal throws, the exception is only printed and both static fields keep their
			// values.
			ex.printStackTrace();
		}
	}

	public void onCreate() {
		super.onCreate();
		// The activity list starts empty on every process start.
		this.activities.clear();
		RongIM.init(this);
		// The value returned by AppUtils.getCurrentUser is not stored here.
		AppUtils.getCurrentUser(getApplicationContext());
		OrderNotifier.init(this);
	}
}
