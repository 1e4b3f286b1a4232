/*
 * Delivery button handler: the clicked view's tag must hold an Order, which the activity is asked
 * to move to state code "6".
 */
package com.elsavia.service.activity;

import android.view.View;

import com.elsavia.service.entity.Order;

class OrderDeliverClickListener implements View.OnClickListener {
	final OrderListActivity.OrderAdapter adapter;
	
	OrderDeliverClickListener(OrderListActivity.OrderAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 发货处理
	 */
	@Override
	public void onClick(View v) {
		adapter.activity.updateOrderState((Order)v.getTag(), "6");
	}
}
