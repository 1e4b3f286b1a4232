/*
 * Gson TypeToken subclass keeping the string-data result type for the business status toggle
 * reply.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

class ToggleStatusTypeToken extends TypeToken<JsonResult<String>> {
	final ToggleStatusResponseHandler parent;
	
	ToggleStatusTypeToken(ToggleStatusResponseHandler parent) {
		this.parent = parent;
	}
}
