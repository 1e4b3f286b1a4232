/*
 * Response handler for the goods delete request. It parses the body as a JsonResult of String. On
 * a non-null, successful result it shows a toast and finishes the goods screen through the owning
 * listener. A null or unsuccessful result only shows a different toast and keeps the screen open.
 * Transport failures are left to the base handler.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class GoodsDeleteCallback extends DialogResponseHandler {
	final GoodsDeleteClickListener owner;
	GoodsDeleteCallback(GoodsDeleteClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		JsonResult<String> jr = JsonUtils.fromJsonClass(response, new GoodsDeleteResultType(this));
		if(jr != null && jr.isSuccess()) {
			AppUtils.showToast(owner.activity, "\u5546\u54c1\u4fe1\u606f\u5220\u9664\u6210\u529f");
			owner.activity.finish();
		} else {
			AppUtils.showToast(owner.activity, "\u5546\u54c1\u4fe1\u606f\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
		}
	}
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
