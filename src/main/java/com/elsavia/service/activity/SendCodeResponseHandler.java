/*
 * Handles the reply to a verification code request. On success it stores the returned data as
 * captchaCode, shows a sent toast and starts the captcha timer. A parse failure, an unsuccessful
 * result or a request failure all show the same retry toast.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

class SendCodeResponseHandler extends DialogResponseHandler {
	final EnterActivity activity;
	
	SendCodeResponseHandler(EnterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppUtils.showToast(activity, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u7a0d\u540e\u91cd\u8bd5");
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		// 结果转化
		JsonResult<String> result = JsonUtils.fromJsonClass(content, new SendCodeTypeToken(this));
		if(result != null && result.isSuccess()) {
			// captchaCode is overwritten on each successful send, so only the latest code is kept.
			activity.captchaCode = result.getData();
			AppUtils.showToast(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
			
			// 启动计数器
			activity.captchaTimer.start();
		}
		else {
			AppUtils.showToast(activity, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u7a0d\u540e\u91cd\u8bd5");
		}
	}

}
