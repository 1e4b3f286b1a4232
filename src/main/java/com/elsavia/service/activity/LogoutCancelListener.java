/*
 * Negative-button handler of the logout dialog; it only dismisses the dialog, so the user stays
 * logged in.
 */
package com.elsavia.service.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	LogoutCancelListener(LogoutClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
