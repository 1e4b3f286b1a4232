/*
 * A Gson TypeToken subclass that captures the type JsonResult<Map<String, String>> for parsing the
 * token reply. The owner is only stored.
 */
package com.elsavia.service.common;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class JsonResultType extends TypeToken<JsonResult<Map<String, String>>> {

	final TokenUpdateCallback owner;

	JsonResultType(TokenUpdateCallback owner) {
		this.owner = owner;
	}

}
