/*
 * Click listener that forwards a tap on the header back button to the owning activity's
 * onBackPressed.
 */
package com.elsavia.service.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final BaseActivity activity;
	BackButtonListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
