/*
 * Reads the Order stored as the clicked view's tag and passes it to the activity's acceptOrder
 * with the string 3.
 */
package com.elsavia.service.activity;

import android.view.View;

import com.elsavia.service.entity.Order;

class OrderAcceptClickListener implements View.OnClickListener {
	final NewOrderActivity.OrderAdapter holder;
	OrderAcceptClickListener(NewOrderActivity.OrderAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Order order = (Order)v.getTag();
		holder.activity.acceptOrder(order, "3");
	}
}
