/*
 * Handles each page of the goods list. It clears the loading flag, parses a JsonResult of
 * Page<Goods>, and copies the current page index and total page count onto the activity. It then
 * appends the page's items, clearing the list first when page 1 arrives. A failure only clears the
 * flag, so the scroll listener can try again.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.Goods;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Page;

class GoodsListLoadCallback extends DialogResponseHandler {
	final GoodsListActivity activity;
	GoodsListLoadCallback(GoodsListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		activity.loading = false;
		JsonResult<Page<Goods>> jr = JsonUtils.fromJsonClass(response, new GoodsListLoadResultType(this));
		if(jr != null && jr.isSuccess()) {
			activity.pageIndex = jr.getData().getCurrentPageIndex();
			activity.totalPages = jr.getData().getTotalPageCount();
			// Page 1 means a fresh load, so the old rows are dropped; a later page, such as 2 of
			// 5, adds to them.
			if(activity.pageIndex == 1) {
				activity.goodsList.clear();
			}
			if(ValidateUtils.isNotEmptyCollection(jr.getData().getData())) {
				activity.goodsList.addAll(jr.getData().getData());
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		activity.loading = false;
	}

}
