/*
 * Handles the reply to the version check. The body is parsed into JsonResult<Version> through
 * VersionResultType. A successful result with data is stored in updater.version and passed to
 * onVersionReceived. A null or unsuccessful result, missing data or a transport failure calls
 * onCheckFailed instead.
 */
package com.elsavia.service.common;

import com.elsavia.service.entity.JsonResult;
import com.elsavia.service.entity.Version;

class VersionCheckCallback extends DialogResponseHandler {
	final AppUpdater updater;
	
	VersionCheckCallback(AppUpdater updater) {
		super();
		this.updater = updater;
	}

	@Override
	public void onSuccess(String content) {
		// super runs first so that any dialog is dismissed and the body is logged before parsing.
		super.onSuccess(content);
		
		JsonResult<Version> result = JsonUtils.fromJson(content,
				new VersionResultType(this));
		if (result == null || !result.isSuccess() || result.getData() == null) {
			updater.onCheckFailed();
			return;
		}

		updater.version = result.getData();
		updater.onVersionReceived(updater.version);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		updater.onCheckFailed();
	}
	
}
