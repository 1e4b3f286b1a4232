/*
 * Dialog button handler that only dismisses the dialog and takes no other action.
 */
package com.elsavia.service.activity;

import android.content.DialogInterface;

class GoodsDeleteCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final GoodsActivity activity;
	GoodsDeleteCancelListener(GoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
