/*
 * Pull-to-refresh handler for the order list. Unless a load is already running, it resets the page
 * index to 0, sets the loading flag, and reloads both the orders and the counts.
 */
package com.elsavia.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final OrderListActivity activity;
	OrderListRefreshListener(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!activity.isLoading) {
			activity.pageIndex = 0;
			activity.isLoading = true;
			activity.loadOrders();
			activity.loadCounts();
		}
	}
}
