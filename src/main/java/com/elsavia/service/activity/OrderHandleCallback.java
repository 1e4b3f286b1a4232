/*
 * Handles the reply to processing one order. It clears the loading flag and parses the body as a
 * JsonResult of String. Whenever parsing yields a non-null result, it removes that order from the
 * list, refreshes the adapter and broadcasts the new count with index 0, then shows a toast chosen
 * by whether the result was null.
 */
package com.elsavia.service.activity;

import android.content.Intent;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;

class OrderHandleCallback extends DialogResponseHandler {
	final NewOrderActivity activity;
	private final Order order;
	OrderHandleCallback(NewOrderActivity activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onSuccess(String response) {
		activity.isLoading = false;
		super.onSuccess(response);
		JsonResult<String> jr = JsonUtils.fromJsonClass(response, new OrderHandleResultType(this));
		// 只要有返回结果，订单就从列表中移除
		if(jr != null) {
			// For example, with five orders listed, removing this one broadcasts number 4.
			activity.orders.remove(order);
			activity.adapter.notifyDataSetChanged();
			Intent intent = new Intent("com.elsavia.service.order.number");
			intent.putExtra("index", 0);
			intent.putExtra("number", activity.orders.size());
			activity.sendBroadcast(intent);
		}
		if(jr != null) {
			AppUtils.showToast(activity, "\u8ba2\u5355\u5904\u7406\u6210\u529f");
		} else {
			AppUtils.showToast(activity, "\u8ba2\u5355\u5904\u7406\u5931\u8d25");
		}
	}
	@Override
	public void onFailure(Throwable error, String content) {
		// On a transport failure the order stays listed; only the flag is reset and a failure
		// toast is shown.
		super.onFailure(error, content);
		activity.isLoading = false;
		AppUtils.showToast(activity, "\u8ba2\u5355\u5904\u7406\u5931\u8d25");
	}
}
