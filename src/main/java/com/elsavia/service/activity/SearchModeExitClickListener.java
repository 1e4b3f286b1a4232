/*
 * Leaves search mode by undoing the entry listener's visibility changes: header and tab switch
 * shown, search bar and order popup hidden. The search text and the totals layout are left as they
 * are.
 */
package com.elsavia.service.activity;

import android.view.View;

import com.elsavia.service.R;

class SearchModeExitClickListener implements View.OnClickListener {
	final OrderListActivity activity;
	
	SearchModeExitClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.findViewById(R.id.head_rl).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.search_layout).setVisibility(View.GONE);
		activity.findViewById(R.id.all_swtich_ll).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.pop_order_layout).setVisibility(View.GONE);
	}

}
