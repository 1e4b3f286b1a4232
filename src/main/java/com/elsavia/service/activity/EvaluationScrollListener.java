/*
 * Requests the next evaluation page when the list stops scrolling near its end, using the
 * activity's pageIndex, pageCount and loading fields that EvaluationListCallback keeps updated.
 */
package com.elsavia.service.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class EvaluationScrollListener implements OnScrollListener{
	final EvaluationActivity activity;
	EvaluationScrollListener(EvaluationActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// With 20 items the last visible position must be at least 18, one of the final two
			// rows.
			if (view.getLastVisiblePosition() >= view.getCount() - 2) {
				if (view.getLastVisiblePosition() >= view.getCount() - 2
						|| view.getLastVisiblePosition() >= view.getCount() - 10) {
					if (activity.pageIndex < activity.pageCount && !activity.loading) {
						// The flag is set before the request, so another idle event cannot start a
						// duplicate load until the callback clears it.
						activity.loading = true;
						activity.loadEvaluations();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
