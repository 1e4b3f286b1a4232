/*
 * Flips the business status image's selected state once the server confirms the toggle. The image
 * changes only after success, so a failed or rejected request leaves it on the previous setting.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class ToggleStatusResponseHandler extends DialogResponseHandler {
	final PersonalCenterActivity activity;
	
	ToggleStatusResponseHandler(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		JsonResult<String> result = JsonUtils.fromJsonClass(content, new ToggleStatusTypeToken(this));
		if(result == null || !result.isSuccess()) {
			return;
		}
		
		activity.businessStatusImg.setSelected(!activity.businessStatusImg.isSelected());
	}
	
}
