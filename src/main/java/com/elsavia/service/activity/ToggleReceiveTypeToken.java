package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

class ToggleReceiveTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final ToggleReceiveResponseHandler parent;
	
	ToggleReceiveTypeToken(ToggleReceiveResponseHandler parent) {
		this.parent = parent;
	}
}
