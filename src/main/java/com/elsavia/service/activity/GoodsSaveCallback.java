/*
 * Response handler for saving a goods item. It parses a JsonResult of String. When the result is
 * non-null and successful, it shows a success toast and finishes the goods screen. Otherwise it
 * shows a failure toast and keeps the screen open. Transport failures are left to the base
 * handler.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class GoodsSaveCallback extends DialogResponseHandler {
	final GoodsActivity activity;
	GoodsSaveCallback(GoodsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		JsonResult<String> jr = JsonUtils.fromJsonClass(response, new GoodsSaveResultType(this));
		if(jr != null && jr.isSuccess()) {
			AppUtils.showToast(activity, "\u5546\u54c1\u4fe1\u606f\u4fdd\u5b58\u6210\u529f");
			activity.finish();
		} else {
			AppUtils.showToast(activity, "\u5546\u54c1\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25");
		}
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

}
