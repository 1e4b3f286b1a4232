/*
 * Gson TypeToken subclass keeping the string-data result type for the introduction update reply.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

class StoreIntroUpdateTypeToken extends TypeToken<JsonResult<String>> {
	final StoreIntroUpdateResponseHandler parent;

	StoreIntroUpdateTypeToken(StoreIntroUpdateResponseHandler parent) {
		this.parent = parent;
	}
}
