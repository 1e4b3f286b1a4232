/*
 * Type token for JsonResult<UserInfo>, giving FeedBackCallback the generic response type at
 * runtime.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.UserInfo;

class FeedBackResultType extends TypeToken<JsonResult<UserInfo>> {
	final FeedBackCallback owner;

	FeedBackResultType(FeedBackCallback owner) {
		super();
		this.owner = owner;
	}
}
