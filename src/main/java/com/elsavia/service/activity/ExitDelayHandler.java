/*
 * Handler that clears ExitConfirmActivity's exitPending flag when the delayed message with what 1
 * arrives, which closes the two-press window.
 */
package com.elsavia.service.activity;

import android.os.Handler;
import android.os.Message;

class ExitDelayHandler extends Handler {
	final ExitConfirmActivity activity;
	ExitDelayHandler(ExitConfirmActivity activity) {
		this.activity = activity;
	}
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		if(msg.what == 1) {
			activity.exitPending = false;
		}
	}
}
