/*
 * Swaps a clicked view for the layout stored in its tag by hiding the view, showing that layout
 * and enabling its lv_reply_content child.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.elsavia.service.R;

class ReplyToggleListener implements OnClickListener {
		final EvaluationActivity.EvaluationAdapter holder;
		ReplyToggleListener(EvaluationActivity.EvaluationAdapter holder){
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			v.setVisibility(View.GONE);
			// The tag must hold a LinearLayout, or the cast fails.
			LinearLayout ll = (LinearLayout) v.getTag();
			ll.setVisibility(View.VISIBLE);
			
			ll.findViewById(R.id.lv_reply_content).setEnabled(true);
		}
	}
