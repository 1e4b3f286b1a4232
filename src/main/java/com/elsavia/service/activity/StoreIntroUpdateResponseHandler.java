/*
 * Handles the reply after the store introduction is saved. Success leaves the screen through
 * onBackPressed. An unparsable or unsuccessful reply shows a retry toast and keeps the screen
 * open.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class StoreIntroUpdateResponseHandler extends DialogResponseHandler {
	final StoreInfoActivity activity;
	
	StoreIntroUpdateResponseHandler(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		JsonResult<String> result = JsonUtils.fromJsonClass(content, new StoreIntroUpdateTypeToken(this));
		if(result == null || !result.isSuccess()) {
			AppUtils.showToast(activity, "\u66f4\u65b0\u5546\u5bb6\u7b80\u4ecb\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
			return;
		}
		
		// 退出当前Activity
		activity.onBackPressed();
	}
	
}
