/*
 * Gson type token that captures JsonResult<String> for order handling replies, holding its
 * creating callback.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

class OrderHandleResultType extends TypeToken<JsonResult<String>> {
	final OrderHandleCallback parent;
	OrderHandleResultType(OrderHandleCallback parent) {
		super();
		this.parent = parent;
	}
	
}
