/*
 * Handler bound to the Looper of the thread that builds it; it re-enables GoodsActivity's
 * goodsImage on a message whose what is 1 and ignores other codes.
 */
package com.elsavia.service.activity;

import android.os.Handler;
import android.os.Message;

class GoodsHandler extends Handler {
	final GoodsActivity activity;

	GoodsHandler(GoodsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
			activity.goodsImage.setEnabled(true);
		}
	}
}
