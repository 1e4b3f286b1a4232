/*
 * Type token that keeps JsonResult<Map<String, String>> as a full generic type, so
 * JsonUtils.fromJsonClass can build the map result despite erasure.
 */
package com.elsavia.service.activity;

import com.google.gson.reflect.TypeToken;
import com.elsavia.service.entity.JsonResult;

import java.util.Map;

class DefaultImageResultType extends TypeToken<JsonResult<Map<String, String>>> {
	final EnterStoreDefaultImageCallback owner;

	DefaultImageResultType(EnterStoreDefaultImageCallback owner) {
		super();
		this.owner = owner;
	}
}
