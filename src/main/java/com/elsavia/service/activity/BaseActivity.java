/*
 * Base activity for the app's screens. In onCreate it loads the default shared preferences into a
 * public field and registers itself with the application, and in onDestroy it unregisters. Its
 * helpers fill in the shared header layout: they set the title, show a back button wired to
 * onBackPressed, and show a right-hand text button whose listener receives this activity.
 */
package com.elsavia.service.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.SoftApplication;
import com.elsavia.service.common.ValidateUtils;

public class BaseActivity extends Activity {
	public SharedPreferences preferences;
	public SoftApplication getSoftApplication() {
		return (SoftApplication) super.getApplication(); 
	}
	public void setHeadTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.head_title);
		// The title stays unchanged when the layout has no head_title view or the text is blank.
		if(tv != null && ValidateUtils.isNotBlank(title)) {
			tv.setText(title);	
		}
	}
	public void showBackButton() {
		ImageView btn = (ImageView) findViewById(R.id.btn_head_back);
		if(btn != null) {
			btn.setVisibility(View.VISIBLE);
			btn.setClickable(true);
			btn.setOnClickListener(new BackButtonListener(this));
		}
		
	}
	
	public void showRightButton(String text) {
		TextView btn = (TextView) this.findViewById(R.id.btn_right);
		// The button stays hidden when the layout lacks it or the label is blank.
		if(btn != null && ValidateUtils.isNotBlank(text)) {
			btn.setVisibility(View.VISIBLE);
			btn.setClickable(true);
			btn.setText(text);
			btn.setOnClickListener(new RightButtonClickListener(this));
		}
	}
	
	/**
	 * Empty here, so subclasses can override it for their own right-button action.
	 */
	public void doRightBtn(View v) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Pairs with removeActivity in onDestroy, so a screen is registered only while it is
		// alive.
		getSoftApplication().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		getSoftApplication().removeActivity(this);
		super.onDestroy();
	}

}
