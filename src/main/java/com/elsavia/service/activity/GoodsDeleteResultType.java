/*
 * Gson type token that captures JsonResult<String> for parsing the delete reply; it also keeps the
 * callback that created it.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

class GoodsDeleteResultType extends TypeToken<JsonResult<String>> {
	final GoodsDeleteCallback parent;
	GoodsDeleteResultType(GoodsDeleteCallback parent) {
		super();
		this.parent = parent;
	}
}
