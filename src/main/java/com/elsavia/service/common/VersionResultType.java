/*
 * A TypeToken subclass whose generic superclass carries JsonResult<Version>, which lets Gson build
 * that generic type. The callback passed in is only stored.
 */
package com.elsavia.service.common;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Version;
import com.google.gson.reflect.TypeToken;

class VersionResultType extends
		TypeToken<JsonResult<Version>> {
	final VersionCheckCallback parent;

	VersionResultType(VersionCheckCallback callback) {
		this.parent = callback;
	}
}
