package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class OrderCountTypeToken extends com.a.a.c.a_2<JsonResult<Map<String, Integer>>> {
	final OrderCountResponseHandler parent;
	
	OrderCountTypeToken(OrderCountResponseHandler parent) {
		this.parent = parent;
	}

}
