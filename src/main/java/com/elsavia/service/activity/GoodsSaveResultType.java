/*
 * Gson type token that captures JsonResult<String> for the save reply, holding its creating
 * callback.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

class GoodsSaveResultType extends TypeToken<JsonResult<String>> {

	final GoodsSaveCallback parent;
	
	GoodsSaveResultType(GoodsSaveCallback parent) {
		super();
		this.parent = parent;
	}
	
}
