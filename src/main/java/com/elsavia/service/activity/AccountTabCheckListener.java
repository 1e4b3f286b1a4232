/*
 * Shows the account panel and hides the store panel when the account tab becomes checked, then
 * asks the activity to reload the day's revenue.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.elsavia.service.R;

/**
 * 账户信息选中
 *
 */
class AccountTabCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PersonalCenterActivity activity;
	
	AccountTabCheckListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the checked transition acts, so revenue is fetched each time this tab is selected
		// and nothing happens when it is left.
		if(isChecked) {
			activity.findViewById(R.id.store_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
			// 重新加载营业额信息
			activity.loadDailyRevenue();
		}
	}

}
