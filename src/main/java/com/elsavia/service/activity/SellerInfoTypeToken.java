package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.SellerInfo;

class SellerInfoTypeToken extends com.a.a.c.a_2<JsonResult<SellerInfo>> {
	final SellerInfoResponseHandler parent;
	
	SellerInfoTypeToken(SellerInfoResponseHandler parent) {
		this.parent = parent;
	}
}
