package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class TurnoverTypeToken extends com.a.a.c.a_2<JsonResult<Map<String, String>>> {
	final TurnoverResponseHandler parent;
	
	TurnoverTypeToken(TurnoverResponseHandler parent) {
		this.parent = parent;
	}

}
