/*
 * Switches the order list into search mode. It hides the header and the tab switch, and shows the
 * search bar with empty text and the order popup layout.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.widget.TextView;

import com.elsavia.service.R;

class SearchModeEnterClickListener implements View.OnClickListener {
	final OrderListActivity activity;
	
	SearchModeEnterClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.findViewById(R.id.head_rl).setVisibility(View.GONE);
		activity.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(R.id.search_textview)).setText("");
		activity.findViewById(R.id.all_swtich_ll).setVisibility(View.GONE);
		activity.findViewById(R.id.pop_order_layout).setVisibility(View.VISIBLE);
		
		View layout = activity.findViewById(R.id.lv_order_total_layout);
		// The tag must parse as an integer or Integer.valueOf throws; only a value of 2 calls
		// doExpand.
		int totalTag = Integer.valueOf(layout.getTag().toString());
		if(totalTag == 2) {
			activity.doExpand(layout);
		}
	}

}
