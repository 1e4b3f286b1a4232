/*
 * Handles the close button on the floating call window: each click asks SoftApplication to hide
 * that window.
 */
package com.elsavia.service;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	CloseClickListener(SoftApplication app) {
		this.app = app;
	}

	final SoftApplication app;

	public void onClick(View view) {
		app.hideCallWindow();
	}
}
