/*
 * Click handler that takes the Order stored in the clicked view's tag and asks the list activity
 * to update its state.
 */
package com.elsavia.service.activity;

import android.view.View;

import com.elsavia.service.entity.Order;

class OrderCancelClickListener implements View.OnClickListener {
	final OrderListActivity.OrderAdapter adapter;
	
	OrderCancelClickListener(OrderListActivity.OrderAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 取消订单
	 */
	@Override
	public void onClick(View v) {
		// The view's tag must be an Order, or the cast throws ClassCastException.
		adapter.activity.updateOrderState((Order)v.getTag(), "5");
	}
}
