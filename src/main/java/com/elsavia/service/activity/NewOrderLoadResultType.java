/*
 * Gson type token that captures JsonResult<List<Order>> for the new-order reply; it keeps its
 * creating callback.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Order;

import java.util.List;

class NewOrderLoadResultType extends TypeToken<JsonResult<List<Order>>> {
	final NewOrderLoadCallback parent;
	NewOrderLoadResultType(NewOrderLoadCallback parent) {
		super();
		this.parent = parent;
	}
}
