/*
 * Gson TypeToken subclass keeping the generic type of a result with seller info data.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.SellerInfo;
import com.google.gson.reflect.TypeToken;

class SellerInfoTypeToken extends TypeToken<JsonResult<SellerInfo>> {
	final SellerInfoResponseHandler parent;
	
	SellerInfoTypeToken(SellerInfoResponseHandler parent) {
		this.parent = parent;
	}
}
