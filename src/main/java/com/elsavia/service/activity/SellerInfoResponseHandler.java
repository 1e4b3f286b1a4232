/*
 * Fills the personal center's store panel from the seller info reply. It sets the store name and
 * the selected state of the reservation and business status images.
 */
package com.elsavia.service.activity;

import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.SellerInfo;

class SellerInfoResponseHandler extends DialogResponseHandler {
	final PersonalCenterActivity activity;
	
	SellerInfoResponseHandler(PersonalCenterActivity activity) {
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
		JsonResult<SellerInfo> result = JsonUtils.fromJsonClass(content, new SellerInfoTypeToken(this));
		// A null or unsuccessful result returns silently. Further down, reserveImg is selected
		// when isJieShouYuDing is 0, and businessStatusImg when state is non-zero; the toggle
		// handlers later invert these same flags.
		if(result == null || !result.isSuccess()) {
			return;
		}
		// 输出商家名称
		((TextView)activity.findViewById(R.id.store_name)).setText(result.getData().getName());
		
		// 在线预订
		activity.reserveImg.setSelected(result.getData().getIsJieShouYuDing() == 0);
				
		// 营业状态
		activity.businessStatusImg.setSelected(result.getData().getState() != 0);
	}
	
}
