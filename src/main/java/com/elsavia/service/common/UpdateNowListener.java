/*
 * Handles the "update now" button: it dismisses the dialog, then starts downloading the version
 * stored by the version check.
 */
package com.elsavia.service.common;

import android.content.DialogInterface;

class UpdateNowListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	UpdateNowListener(AppUpdater updater){
		this.updater = updater;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.startDownload(updater.version);
	}
}
