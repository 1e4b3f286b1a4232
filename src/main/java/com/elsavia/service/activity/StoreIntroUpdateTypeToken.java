package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

class StoreIntroUpdateTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final StoreIntroUpdateResponseHandler parent;

	StoreIntroUpdateTypeToken(StoreIntroUpdateResponseHandler parent) {
		this.parent = parent;
	}
}
