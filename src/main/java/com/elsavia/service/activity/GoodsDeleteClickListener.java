/*
 * Positive-button handler of the goods delete dialog. It dismisses the dialog and, if the screen
 * holds a goods item, posts that item's ID as idStr to the delete endpoint with a progress message
 * and a GoodsDeleteCallback. With no item loaded, it simply closes the screen.
 */
package com.elsavia.service.activity;

import android.content.DialogInterface;

import com.elsavia.service.common.HttpUtils;
import com.loopj.android.http.RequestParams;

class GoodsDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {
	final GoodsActivity activity;
	
	GoodsDeleteClickListener(GoodsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(activity.goods != null) {
			RequestParams params = new RequestParams();
			params.put("idStr", activity.goods.getID());
			HttpUtils.post(activity, "/API/Store/NewDeleteGoods", "\u5546\u54c1\u4fe1\u606f\u5220\u9664\u4e2d\uff0c\u8bf7\u7a0d\u7b49......",
					params, new GoodsDeleteCallback(this));
		} else {
			activity.finish();	
		}
	}
	
}
