package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class UserLoginResultType extends TypeToken<JsonResult<UserInfo>> {
	final UserLoginCallback parent;
	UserLoginResultType(UserLoginCallback parent) {
		super();
		this.parent = parent;
	}
}
