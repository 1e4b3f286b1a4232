/*
 * Handles the cancel button on the download progress dialog: it notifies the updater through
 * onDownloadCancelled, then cancels the dialog.
 */
package com.elsavia.service.common;

import android.content.DialogInterface;

class CancelDownloadListener implements
		android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	CancelDownloadListener(AppUpdater updater){
		this.updater = updater;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		updater.onDownloadCancelled();
		dialog.cancel();
	}
}
