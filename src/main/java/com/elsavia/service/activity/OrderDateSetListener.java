/*
 * Formats the date picked in the search dialog as yyyy-MM-dd and shows it in the search box. It
 * then clears the activity's picker flag and applies the date through applyDateRange.
 */
package com.elsavia.service.activity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elsavia.service.R;
import com.elsavia.service.common.DateUtils;

/**
 * 订单搜索日期选择结果处理器
 *
 */
class OrderDateSetListener implements DatePickerDialog.OnDateSetListener {
	final OrderListActivity activity;
	
	OrderDateSetListener(OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		//设置日期
		String yearString = String.valueOf(year);
		// DatePicker months are zero-based, so month 2 and day 5 become "03" and "05" after
		// padding.
		month += 1;
		String monthString = month>9 ? String.valueOf(month) : ("0" + month);
		String dayString = day>9 ? String.valueOf(day) : ("0" + day);
		String dateStr = yearString + "-" + monthString + "-" + dayString;
		((TextView)activity.findViewById(R.id.search_textview)).setText(dateStr);
		activity.isDatePickerShowing = false;
		// 对日期进行应用
		View temp = new View(activity);
		// applyDateRange takes a view and the parsed date; this unattached view is built only to
		// carry tag 7.
		temp.setTag(7);
		activity.applyDateRange(temp, DateUtils.parseDate(dateStr, "yyyy-MM-dd"));
	}

}
