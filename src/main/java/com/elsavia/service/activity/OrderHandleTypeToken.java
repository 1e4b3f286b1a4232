package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

/**
 * 将收到的结果转化成订单处理结果的 TypeToken
 *
 */
class OrderHandleTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final OrderHandleResponseHandler parent;
	
	OrderHandleTypeToken(OrderHandleResponseHandler parent) {
		this.parent = parent;
	}
}
