/*
 * Parses a reply of per-state order counts and writes three of them into the order list's tab
 * titles, at indexes 0, 3 and 5.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class OrderCountResponseHandler extends DialogResponseHandler {
	final OrderListActivity activity;
	
	OrderCountResponseHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		JsonResult<Map<String, Integer>> result = JsonUtils.fromJsonClass(content, new OrderCountTypeToken(this));
		// A null or unsuccessful result leaves the tab titles unchanged and shows no message.
		if(result == null || !result.isSuccess()) {
			return;
		}
		
		activity.updateTabTitle(0, result.getData().get("quanBuCount"), true);
		activity.updateTabTitle(3, result.getData().get("yiChuLiCount"), false);
		activity.updateTabTitle(5, result.getData().get("wuXiaoCount"), false);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// On failure it ends the pull-to-refresh animation and clears isLoading, so that the
		// scroll listener can request again.
		super.onFailure(error, content);
		activity.refreshListView.onRefreshComplete();
		activity.isLoading = false;
	}

}
