/*
 * Subclassing TypeToken captures the generic type JsonResult<UserInfo>, which lets the parser fill
 * the data field as a UserInfo.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class SellerLoginResultType extends TypeToken<JsonResult<UserInfo>> {
	final SellerLoginCallback parent;
	SellerLoginResultType(SellerLoginCallback parent) {
		super();
		this.parent = parent;
	}
}
