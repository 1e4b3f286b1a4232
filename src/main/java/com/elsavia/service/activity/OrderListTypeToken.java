/*
 * Gson TypeToken subclass that keeps the nested generic type, a result holding a page of orders,
 * so the list reply parses into typed objects.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;
import com.elsavia.service.entity.Page;
import com.google.gson.reflect.TypeToken;

/**
 * 将收到的结果转化为订单分页结果的 TypeToken
 *
 */
class OrderListTypeToken extends TypeToken<JsonResult<Page<Order>>> {
	final OrderListResponseHandler parent;
	
	OrderListTypeToken(OrderListResponseHandler parent) {
		this.parent = parent;
	}
}
