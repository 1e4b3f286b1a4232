/*
 * Turns Rong IM order messages into system notifications and in-app broadcasts. One instance is
 * built lazily by init or getInstance, and its constructor registers it for offline pushes.
 * registerMessages, called once a connect succeeds, registers the custom order message and its
 * template and attaches the live-message and connection-status listeners. Live order messages
 * notify only while the app is in the background and are broadcast according to order state, while
 * offline pushes of the order type only notify.
 */
package com.elsavia.service.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elsavia.service.R;
import com.elsavia.service.activity.SplashActivity;
import com.elsavia.service.message.OrderNotificationMessage;
import com.elsavia.service.message.OrderNotificationMessageProvide;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

public final class OrderNotifier implements RongIMClient.OnReceiveMessageListener,
		RongIMClient.OnReceivePushMessageListener {

	private static OrderNotifier instance;
	private static final String tag = OrderNotifier.class.getSimpleName();

	/**
	 * Kept from the first init call, and later contexts are ignored. ConnectStatusListener also
	 * reads it to show its toast.
	 */
	Context context;

	private OrderNotifier(Context context) {
		this.context = context;
		registerPushListener();
	}

	public static void init(Context context) {
		if (instance == null) {
			synchronized (OrderNotifier.class) {
				// Checked again under the lock so that two threads which both saw null do not each
				// build an instance and register the push listener twice.
				if (instance == null) {
					instance = new OrderNotifier(context);
				}
			}
		}
	}

	/**
	 * 显示系统提示消息
	 * 
	 * @param message
	 */
	@SuppressLint("NewApi")
	private void showOrderNotification(String message) {
		Intent intent = new Intent(RongContext.getInstance(),
				SplashActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(
				RongContext.getInstance(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap largeIcon = BitmapFactory.decodeResource(
				RongContext.getInstance().getResources(),
				R.drawable.ic_launcher);
		// Tapping the notice opens SplashActivity and clears it. The fixed id passed to notify
		// makes each new order notice replace the previous one instead of stacking.
		Notification notification = new Notification.Builder(RongContext.getInstance())
				.setLargeIcon(largeIcon)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("订单通知")
				.setContentTitle("新订单提示")
				.setContentText(message).setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
		((NotificationManager) RongContext.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE)).notify(1258,
				notification);
	}

	public static OrderNotifier getInstance(Context context) {
		init(context);
		return instance;
	}

	private void registerPushListener() {
		// 设置Push 监听器
		RongIM.setOnReceivePushMessageListener(this);
	}

	public void registerMessages() {
		// 注册自定义消息
		try {
			// The type is registered with both the UI kit and the client library. A missing
			// annotation is only printed, and the listeners below are still attached.
			RongIM.registerMessageType(OrderNotificationMessage.class);
			RongIMClient.registerMessageType(OrderNotificationMessage.class);

			// 注册自定义消息的模板
			RongIM.registerMessageTemplate(new OrderNotificationMessageProvide());
		} catch (AnnotationNotFoundException e) {
			e.printStackTrace();
		}

		// 设置消息接收监听器。
		RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);

		// 设置连接状态监听器
		RongIM.getInstance().getRongIMClient()
				.setConnectionStatusListener(new ConnectStatusListener(this));
	}

	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		LogUtils.logWithTag("接收离线消息xxx", message
				.getPushContent());
		// Pushes of any other type are only logged.
		if ("SS:OrderNtf".equals(message.getObjectName())) {
			LogUtils.logWithTag("接收离线消息xxx", message
					.getPushContent());
			showOrderNotification(message.getTargetUserName() + "发来一条新订单");
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onReceived(Message message, int left) {
		LogUtils.logWithTag("接收消息", message.toString());
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof OrderNotificationMessage) {
			OrderNotificationMessage notificationMessage = (OrderNotificationMessage) messageContent;

			// State 2 broadcasts the order as a new one, and any higher state broadcasts it as a
			// status change, both with the order in the "data" extra. States below 2 send no
			// broadcast, but the background notification above is still shown.
			if (notificationMessage.getOrder() != null) {
				if (!AppUtils.isAppInForeground(this.context)) {
					// 如果应用在前台则不处理
					showOrderNotification(notificationMessage.getOrder()
							.getUserName() + "发来一条新订单");
				}

				// 待执行订单
				if (notificationMessage.getOrder().getState() == 2) {
					// 通知订单列表，添加新订单
					Intent orderAdd = new Intent("com.elsavia.service.neworder");
					orderAdd.putExtra("data",
							notificationMessage.getOrder());
					instance.context.sendBroadcast(orderAdd);
				} else if (notificationMessage.getOrder().getState() > 2) {
					// 通知订单列表，订单状态发生变动
					Intent orderUpdate = new Intent("com.elsavia.service.order");
					orderUpdate.putExtra("data",
							notificationMessage.getOrder());
					instance.context.sendBroadcast(orderUpdate);
				}

				LogUtils.logError(notificationMessage.getOrder().getAddress());
			}
			if (notificationMessage.getUserInfo() != null) {
				LogUtils.logError(notificationMessage.getUserInfo().getName());
			}
		}

		return false;
	}

}
