/*
 * Paging trigger for the goods list. When scrolling stops near the bottom, pages remain, and no
 * load is running, it sets the loading flag before asking the activity for the next page, so
 * repeated stops cannot start a second load.
 */
package com.elsavia.service.activity;

import android.widget.AbsListView;

class GoodsListScrollListener implements
		android.widget.AbsListView.OnScrollListener {
	final GoodsListActivity activity;
	GoodsListScrollListener(GoodsListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last visible position must reach the second-to-last row; with 20 rows, that means
		// position 18 or 19.
		if(scrollState == SCROLL_STATE_IDLE && 
				view.getLastVisiblePosition() >= (view.getCount() - 2) 
				&& (view.getLastVisiblePosition() >= view.getCount() - 2 
				|| view.getLastVisiblePosition() >= view.getCount() - 10)) {
			if(activity.pageIndex < activity.totalPages && !activity.loading) {
				activity.loading = true;
				activity.loadGoods();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
