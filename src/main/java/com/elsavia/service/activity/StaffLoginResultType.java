/*
 * Gson type token that captures JsonResult<UserInfo> for the staff login reply, holding its
 * creating callback.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class StaffLoginResultType extends TypeToken<JsonResult<UserInfo>> {
	final StaffLoginCallback parent;
	StaffLoginResultType(StaffLoginCallback parent) {
		super();
		this.parent = parent;
	}
}
