/*
 * Handles the "skip" button of the update dialog: it dismisses the dialog, then calls the
 * updater's onUpdateSkipped.
 */
package com.elsavia.service.common;

import android.content.DialogInterface;

class UpdateLaterListener  implements android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;
	
	UpdateLaterListener(AppUpdater updater){
		this.updater = updater;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.onUpdateSkipped();
	}
}
