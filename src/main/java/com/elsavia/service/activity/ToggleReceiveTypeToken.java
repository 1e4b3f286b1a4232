/*
 * Gson TypeToken subclass keeping the string-data result type for the reservation toggle reply.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

class ToggleReceiveTypeToken extends TypeToken<JsonResult<String>> {
	final ToggleReceiveResponseHandler parent;
	
	ToggleReceiveTypeToken(ToggleReceiveResponseHandler parent) {
		this.parent = parent;
	}
}
