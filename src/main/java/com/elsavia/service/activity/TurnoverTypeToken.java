/*
 * Gson TypeToken subclass keeping the generic type of a result wrapping a string-to-string map.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class TurnoverTypeToken extends TypeToken<JsonResult<Map<String, String>>> {
	final TurnoverResponseHandler parent;
	
	TurnoverTypeToken(TurnoverResponseHandler parent) {
		this.parent = parent;
	}

}
