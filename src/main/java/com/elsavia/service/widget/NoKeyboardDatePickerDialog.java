/*
 * Date picker dialog that keeps the soft keyboard hidden when it opens and otherwise behaves like
 * the platform DatePickerDialog.
 */
package com.elsavia.service.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class NoKeyboardDatePickerDialog extends DatePickerDialog {

	public NoKeyboardDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate, so the dialog's window asks for the keyboard to stay
		// hidden while the picker is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
}
