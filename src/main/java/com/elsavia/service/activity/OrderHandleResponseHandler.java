/*
 * Handles the server reply to an order state change, keeping the order and the requested code. On
 * success it updates that local Order and redraws the list. A toast then shows the server message,
 * or a fixed failure text when the reply cannot be parsed or the request fails.
 */
package com.elsavia.service.activity;

import com.elsavia.service.common.AppUtils;
import com.elsavia.service.common.DialogResponseHandler;
import com.elsavia.service.common.JsonUtils;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;

/**
 * 订单状态处理HTTP回调处理器
 *
 */
class OrderHandleResponseHandler extends DialogResponseHandler {
	final OrderListActivity activity;
	private final Order order;
	private final String state;
	
	/**
	 * @param state 订单状态
	 * @param order 订单
	 */
	OrderHandleResponseHandler(OrderListActivity activity, String state, Order order) {
		this.activity = activity;
		this.state = state;
		this.order = order;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		AppUtils.showToast(activity, "\u8ba2\u5355\u5904\u7406\u5931\u8d25");
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		
		JsonResult<String> result = JsonUtils.fromJsonClass(content, new OrderHandleTypeToken(this));
		
		if(result != null && result.isSuccess()) {
			// 更新对应的订单状态
			if(!state.equals("6")) {
				// Codes other than "6" are stored as parsed integers, e.g. "4" becomes state 4.
				order.setState(Integer.valueOf(state));
			}
			// 发货的时候标记为配送订单，并将状态设为3
			else {
				// Code "6" is never stored as such: the order becomes state 3 with isPeiSong set
				// to 1.
				order.setIsPeiSong(1);
				order.setState(3);
			}
			
			activity.adapter.notifyDataSetChanged();
		}
		
		// 输出结果提示
		if(result != null) {
			AppUtils.showToast(activity, result.getMsg());
		}
		else {
			AppUtils.showToast(activity, "\u8ba2\u5355\u5904\u7406\u5931\u8d25");
		}
	}
	

}
