/*
 * Shows the store panel and hides the account panel when the store tab becomes checked. Unlike the
 * account tab it loads nothing, and unchecking is ignored.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.elsavia.service.R;

/**
 * 商家信息选中
 *
 */
class StoreTabCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PersonalCenterActivity activity;
	
	StoreTabCheckListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		if(isChecked) {
			activity.findViewById(R.id.store_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.account_layout).setVisibility(View.GONE);
		}
	}

}
