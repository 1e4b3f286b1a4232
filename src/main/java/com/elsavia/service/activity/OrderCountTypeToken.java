package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

import java.util.Map;
import com.google.gson.reflect.TypeToken;

class OrderCountTypeToken extends TypeToken<JsonResult<Map<String, Integer>>> {
	final OrderCountResponseHandler parent;
	
	OrderCountTypeToken(OrderCountResponseHandler parent) {
		this.parent = parent;
	}

}
