package com.elsavia.service.activity;

import android.view.View;

import com.elsavia.service.entity.Order;

class OrderAcceptClickListener2 implements View.OnClickListener {
	final OrderListActivity.OrderAdapter adapter;
	
	OrderAcceptClickListener2(OrderListActivity.OrderAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 接受订单
	 */
	@Override
	public void onClick(View v) {
		adapter.activity.updateOrderState((Order)v.getTag(), "5");
	}
}
