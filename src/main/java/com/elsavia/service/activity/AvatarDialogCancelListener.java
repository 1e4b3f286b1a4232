/*
 * Negative-button handler for the avatar source dialog; it only dismisses the dialog and has no
 * other effect.
 */
package com.elsavia.service.activity;

import android.content.DialogInterface;

class AvatarDialogCancelListener implements DialogInterface.OnClickListener {
	final AvatarHandler handler;
	
	AvatarDialogCancelListener(AvatarHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	
}
