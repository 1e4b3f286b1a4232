/*
 * Subclassing Gson's TypeToken keeps the full generic type, a result wrapping a string-to-integer
 * map, for parsing.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class OrderCountTypeToken extends TypeToken<JsonResult<Map<String, Integer>>> {
	final OrderCountResponseHandler parent;
	
	OrderCountTypeToken(OrderCountResponseHandler parent) {
		this.parent = parent;
	}

}
