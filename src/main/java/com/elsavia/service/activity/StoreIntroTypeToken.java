/*
 * Gson TypeToken subclass keeping the string-data result type for the store introduction reply.
 */
package com.elsavia.service.activity;

import com.elsavia.service.entity.JsonResult;
import com.google.gson.reflect.TypeToken;

class StoreIntroTypeToken extends TypeToken<JsonResult<String>> {
	final StoreIntroResponseHandler parent;

	StoreIntroTypeToken(StoreIntroResponseHandler parent) {
		this.parent = parent;
	}
}
