/*
 * Dialog button handler that only dismisses the dialog, leaving the goods screen unchanged.
 */
package com.elsavia.service.activity;

import android.content.DialogInterface;

class GoodsDialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final GoodsActivity activity;
	GoodsDialogDismissListener(GoodsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
