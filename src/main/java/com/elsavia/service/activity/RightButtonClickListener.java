/*
 * Forwards each click to the holder activity's doRightBtn, passing the clicked view along.
 */
package com.elsavia.service.activity;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
	final BaseActivity holder;

	RightButtonClickListener(BaseActivity holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.doRightBtn(v);
	}
	
}
