/*
 * Loads the store introduction into the store info screen's edit box. An unparsable or
 * unsuccessful reply shows a failure toast. A blank introduction leaves the box's current text in
 * place. Request failures only reach the base handler.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.common.ValidateUtils;
import com.elsavia.service.entity.JsonResult;

class StoreIntroResponseHandler extends DialogResponseHandler {
	final StoreInfoActivity activity;
	
	StoreIntroResponseHandler(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		JsonResult<String> result = JsonUtils.fromJsonClass(content, new StoreIntroTypeToken(this));
		if(result == null || !result.isSuccess()) {
			AppUtils.showToast(activity, "\u83b7\u53d6\u5546\u5bb6\u7b80\u4ecb\u5931\u8d25");
			return;
		}
		
		if(ValidateUtils.isNotBlank(result.getData())) {
			activity.introEdit.setText(result.getData());
		}
	}
	
}
