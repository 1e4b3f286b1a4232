/*
 * Gson TypeToken subclass that keeps the generic type of a string-data result for order state
 * replies.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

/**
 * 将收到的结果转化成订单处理结果的 TypeToken
 *
 */
class OrderHandleTypeToken extends TypeToken<JsonResult<String>> {
	final OrderHandleResponseHandler parent;
	
	OrderHandleTypeToken(OrderHandleResponseHandler parent) {
		this.parent = parent;
	}
}
