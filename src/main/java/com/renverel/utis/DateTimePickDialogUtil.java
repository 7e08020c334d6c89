/*
 * Shows a date picker that starts at a given date and writes the picked date back to a TextView in
 * the same pattern. The constructor parses initDate into calendar; when parsing fails, the
 * calendar stays at the current time.
 */
package com.renverel.utis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择, 日期格式 "yyyy年MM月dd日"
 */
public class DateTimePickDialogUtil {
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
	private Calendar calendar = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDate) {
		try {
			calendar.setTime(format.parse(initDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate, Activity activity) {
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The month is zero-based, as the picker reports it, which matches Calendar.set.
				// The same calendar keeps the pick, so a later dialog from this object starts
				// there.
				calendar.set(year, month, day);
				inputDate.setText(format.format(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
