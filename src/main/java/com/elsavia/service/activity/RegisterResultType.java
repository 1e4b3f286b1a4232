/*
 * Type token for JsonResult<String> that RegisterCallback uses to parse the registration response.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

class RegisterResultType extends TypeToken<JsonResult<String>> {
	final RegisterCallback owner;

	RegisterResultType(RegisterCallback owner) {
		super();
		this.owner = owner;
	}
}
