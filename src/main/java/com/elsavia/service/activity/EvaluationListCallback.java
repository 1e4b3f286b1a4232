/*
 * Receives one page of evaluations and merges it into the activity's list, where page 1 replaces
 * the contents, every other page appends, and the adapter is refreshed. The activity's loading
 * flag is cleared on success and on failure, and EvaluationScrollListener checks that flag before
 * asking for another page.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.Evaluation;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Page;

class EvaluationListCallback extends DialogResponseHandler {
	final EvaluationActivity activity;

	EvaluationListCallback(EvaluationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resp) {
		// Cleared before anything else, so a result that fails to parse still lets scrolling
		// request the next page.
		activity.loading = false;

		super.onSuccess(resp);

		JsonResult<Page<Evaluation>> result = JsonUtils.fromJsonClass(resp, new EvaluationListResultType(this));

		if (result != null && result.isSuccess()) {
			// The server's page index and count overwrite the activity's own; with pageIndex 2 and
			// pageCount 5, scrolling can still load pages 3 to 5.
			activity.pageIndex = result.getData().getCurrentPageIndex();
			activity.pageCount = result.getData().getTotalPageCount();

			if (activity.pageIndex == 1) {
				activity.evaluations.clear();
			}

			if (ValidateUtils.isNotEmptyCollection(result.getData().getData())) {
				activity.evaluations.addAll(result.getData().getData());
			}
			activity.adapter.notifyDataSetChanged();
		} else {
			AppUtils.showToast(activity, "订单数据获取失败");
		}
	}

	@Override
	public void onFailure(Throwable t, String errorResp) {
		super.onFailure(t, errorResp);
		activity.loading = false;
	}
}
