package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

class ToggleStatusTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final ToggleStatusResponseHandler parent;
	
	ToggleStatusTypeToken(ToggleStatusResponseHandler parent) {
		this.parent = parent;
	}
}
