package com.elsavia.service.common;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Version;

class VersionResultType extends
		com.a.a.c.a_2<JsonResult<Version>> {
	final VersionCheckCallback parent;

	VersionResultType(VersionCheckCallback callback) {
		this.parent = callback;
	}
}
