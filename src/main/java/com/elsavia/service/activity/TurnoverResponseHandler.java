/*
 * Shows the day's revenue and order count on the account panel from a reply holding a string map,
 * adding a unit string after each value. A missing key gives the text "null" before the unit,
 * because string concatenation turns null into "null".
 */
package com.elsavia.service.activity;

import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

/**
 * 当日营业额、订单总数更新回调
 *
 */
class TurnoverResponseHandler extends DialogResponseHandler {
	final PersonalCenterActivity activity;
	
	TurnoverResponseHandler(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		// 转化为对象
		JsonResult<Map<String, String>> result = JsonUtils.fromJsonClass(content, new TurnoverTypeToken(this));
		// A null or unsuccessful result leaves both labels unchanged.
		if(result == null || !result.isSuccess()) {
			return;
		}
		// 输出营业额
		((TextView)activity.findViewById(R.id.lv_turnover)).setText(result.getData().get("DanRiYunYeJine") + "\u5143");
		// 输出订单数量
		((TextView)activity.findViewById(R.id.lv_order_count)).setText(result.getData().get("OrderCount") + "\u5355");
	}

}
