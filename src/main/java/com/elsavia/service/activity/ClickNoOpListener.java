/*
 * Click listener whose handler does nothing; attached through setOnClickListener, it makes a view
 * take taps without any action.
 */
package com.elsavia.service.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ClickNoOpListener implements OnClickListener {
		final EvaluationActivity.EvaluationAdapter holder;
		ClickNoOpListener(EvaluationActivity.EvaluationAdapter holder){
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {}
	}
