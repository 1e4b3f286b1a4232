/*
 * Handles the feedback submission response: a successful result shows a toast and closes
 * FeedBackActivity, any other result toasts and leaves the screen open so the user can try again.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class FeedBackCallback extends DialogResponseHandler {
	final FeedBackActivity activity;

	FeedBackCallback(FeedBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String resp) {
		super.onSuccess(resp);

		// The payload is typed as UserInfo, but only isSuccess is read from it.
		JsonResult<UserInfo> result = JsonUtils.fromJsonClass(resp, new FeedBackResultType(this));

		if (result != null && result.isSuccess()) {
			AppUtils.showToast(activity, "提交成功");
			activity.finish();
		} else {
			AppUtils.showToast(activity, "提交失败，请稍候重试");
		}
	}
}
