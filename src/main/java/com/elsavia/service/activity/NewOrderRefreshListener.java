/*
 * Pull-to-refresh handler for the new-order list that calls loadNewOrders only when the activity's
 * isLoading flag is clear.
 */
package com.elsavia.service.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewOrderRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final NewOrderActivity activity;
	NewOrderRefreshListener(NewOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!activity.isLoading) {
			// Set before loading so a second pull during the load is ignored.
			activity.isLoading = true;
			activity.loadNewOrders();
		}
	}
}
