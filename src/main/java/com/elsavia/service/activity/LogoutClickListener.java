/*
 * Click handler that asks for logout confirmation in an alert dialog. The positive button is wired
 * to LogoutConfirmListener and the negative button to LogoutCancelListener.
 */
package com.elsavia.service.activity;

import android.app.AlertDialog;
import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final MoreActivity activity;
	LogoutClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("\u6ce8\u9500\u63d0\u9192").setMessage("\u786e\u5b9a\u6ce8\u9500")
				.setPositiveButton("\u662f", new LogoutConfirmListener(this))
				.setNegativeButton("\u5426", new LogoutCancelListener(this))
				.show();
	}
}
