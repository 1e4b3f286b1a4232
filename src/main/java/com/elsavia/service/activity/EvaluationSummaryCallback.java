/*
 * Parses the evaluation summary response into a string map and hands it to the activity's
 * showSummary. A null or unsuccessful result shows a toast instead, and a request failure only
 * reaches the base handler.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class EvaluationSummaryCallback extends DialogResponseHandler {
	final EvaluationActivity activity;

	EvaluationSummaryCallback(EvaluationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resp) {
		super.onSuccess(resp);

		JsonResult<Map<String, String>> result = JsonUtils.fromJsonClass(resp, new SummaryResultType(this));

		if (result != null && result.isSuccess()) {
			activity.showSummary(result.getData());
		} else {
			AppUtils.showToast(activity, "获取评价汇总数据失败");
		}
	}

	@Override
	public void onFailure(Throwable t, String errorResp) {
		super.onFailure(t, errorResp);
	}
}
