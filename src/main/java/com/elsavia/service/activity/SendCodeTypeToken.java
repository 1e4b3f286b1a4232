/*
 * Gson TypeToken subclass keeping the string-data result type for the code-sending reply.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

class SendCodeTypeToken extends TypeToken<JsonResult<String>> {
	final SendCodeResponseHandler parent;
	
	SendCodeTypeToken(SendCodeResponseHandler parent) {
		this.parent = parent;
	}
}
