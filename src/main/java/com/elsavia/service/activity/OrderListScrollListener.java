/*
 * Requests the next page of orders when the list stops scrolling near its end, as long as pages
 * remain and no load is running.
 */
package com.elsavia.service.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 订单列表滚动监听器，当滚动到底部时，自动取下一页内容
 *
 */
class OrderListScrollListener implements OnScrollListener {
	final OrderListActivity activity;
	
	OrderListScrollListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时，且滚动到底部，且还有下一页，且不在加载数据的过程中
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& (view.getLastVisiblePosition() >= view.getCount()-2 || view.getLastVisiblePosition() >= view.getCount()-10)
				&& activity.pageIndex < activity.pageLimit && !activity.isLoading) {
			// The end test passes once the last visible row is within ten of the count: with 50
			// rows, position 40 or later. isLoading is set here, and the list response handlers
			// clear it.
			activity.isLoading = true;
			activity.loadOrders();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
