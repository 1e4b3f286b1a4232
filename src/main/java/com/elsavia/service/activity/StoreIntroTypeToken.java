package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;

class StoreIntroTypeToken extends com.a.a.c.a_2<JsonResult<String>> {
	final StoreIntroResponseHandler parent;

	StoreIntroTypeToken(StoreIntroResponseHandler parent) {
		this.parent = parent;
	}
}
