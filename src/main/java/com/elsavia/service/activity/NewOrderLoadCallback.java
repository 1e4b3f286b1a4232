/*
 * Handles the new-order list reply. It first clears the loading flag and ends the pull-to-refresh
 * animation. On a non-null, successful JsonResult of List<Order>, it replaces the activity's
 * orders with the returned list, refreshes the adapter and broadcasts the order count with index
 * 0. Any other result shows a toast, and a transport failure only resets the flag and the refresh
 * view.
 */
package com.elsavia.service.activity;

import android.content.Intent;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;

import java.util.List;

class NewOrderLoadCallback extends DialogResponseHandler {
	final NewOrderActivity activity;
	NewOrderLoadCallback(NewOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.isLoading = false;
		activity.refreshList.onRefreshComplete();
		super.onSuccess(response);
		JsonResult<List<Order>> jr = JsonUtils.fromJsonClass(response, new NewOrderLoadResultType(this));
		if(jr != null && jr.isSuccess()) {
			// Clearing before adding means each load shows exactly the returned list rather than
			// appending to the old one.
			activity.orders.clear();
			activity.orders.addAll(jr.getData());
			activity.adapter.notifyDataSetChanged();
			Intent intent = new Intent("com.elsavia.service.order.number");
			intent.putExtra("index", 0);
			intent.putExtra("number", activity.orders.size());
			activity.sendBroadcast(intent);
		} else {
			AppUtils.showToast(activity, "\u8ba2\u5355\u6570\u636e\u83b7\u53d6\u5931\u8d25");
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.refreshList.onRefreshComplete();
		activity.isLoading = false;
	}
}
