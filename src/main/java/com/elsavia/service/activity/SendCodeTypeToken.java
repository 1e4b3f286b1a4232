package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

class SendCodeTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final SendCodeResponseHandler parent;
	
	SendCodeTypeToken(SendCodeResponseHandler parent) {
		this.parent = parent;
	}
}
