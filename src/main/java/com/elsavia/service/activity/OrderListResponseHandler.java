/*
 * Merges one page of orders into the order list. It records the page index, page count and total,
 * replaces the rows on page 1 and appends them otherwise, then updates the current tab's title and
 * redraws. Both success and failure reset the loading flag and the refresh animation.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;
import com.elsavia.service.entity.Page;

/**
 * 订单列表访问HTTP回调处理器
 *
 */
class OrderListResponseHandler extends DialogResponseHandler {
	final OrderListActivity activity;
	
	OrderListResponseHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.refreshListView.onRefreshComplete();
		activity.isLoading = false;
	}

	@Override
	public void onSuccess(String content) {
		// These are reset before parsing, so an unparsable reply still ends the loading state.
		activity.isLoading = false;
		activity.refreshListView.onRefreshComplete();
		super.onSuccess(content);
		
		// 转化为对象
		JsonResult<Page<Order>> result = JsonUtils.fromJsonClass(content, new OrderListTypeToken(this));
		if(result == null || !result.isSuccess()) {
			AppUtils.showToast(activity, "\u8ba2\u5355\u6570\u636e\u83b7\u53d6\u5931\u8d25");
			return;
		}
		
		// 更新当前页码
		activity.pageIndex = result.getData().getCurrentPageIndex();
		activity.pageLimit = result.getData().getTotalPageCount();
		activity.totalCount = result.getData().getTotalItemCount();
		
		// Page 1 means a fresh query: pages 1, 2 and 3 accumulate, and a later page 1 starts the
		// list over.
		if(activity.pageIndex == 1) {
			activity.orders.clear();
		}
		if(ValidateUtils.isNotEmptyCollection(result.getData().getData())) {
			activity.orders.addAll(result.getData().getData());
		}
		
		activity.updateTabTitle(activity.state, result.getData().getTotalItemCount(), true);
		
		activity.adapter.notifyDataSetChanged();
	}

}
