/*
 * Builds a dialog in code from a date picker, a time picker and a row with Set and Cancel buttons,
 * all inside a scroll view. On Set the pickers' values are merged into one Calendar with seconds
 * and milliseconds zeroed, and that moment is handed to the listener already split into many
 * forms; Cancel only notifies. Both buttons dismiss the dialog after the listener returns. Callers
 * may seed the pickers with setDate and choose a 12- or 24-hour clock before calling showDialog.
 */
package com.lannetro.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker. Set hands the chosen date and time to the
 * listener and closes the dialog; Cancel tells the listener and closes it.
 */
public class CustomDateTimePicker {

	public interface ICustomDateTimeListener {
		void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
				String monthFullName, String monthShortName, int monthNumber, int date,
				String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min,
				int sec, String AM_PM);

		void onCancel();
	}

	private final Dialog dialog;
	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public CustomDateTimePicker(Activity activity, final ICustomDateTimeListener listener) {
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		dialog = new Dialog(activity);

		Button set = new Button(activity);
		set.setText("Set");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The set call zeroes the seconds and the next line zeroes the milliseconds, so
				// two Sets on the same picker values give equal Calendars.
				Calendar cal = Calendar.getInstance();
				cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getHour(), timePicker.getMinute(), 0);
				cal.set(Calendar.MILLISECOND, 0);
				int hour24 = cal.get(Calendar.HOUR_OF_DAY);
				// Calendar.HOUR is 0 at noon and midnight and is mapped to 12, so 14:07 gives
				// hour12 2 and 00:30 gives 12, while AM_PM follows hour24 (14 gives PM).
				int hour12 = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
				// Names come from SimpleDateFormat in the default locale; MONTH is zero-based, so
				// the +1 makes monthNumber run from 1 to 12.
				listener.onSet(dialog, cal, cal.getTime(), cal.get(Calendar.YEAR),
						format("MMMM", cal), format("MMM", cal), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH), format("EEEE", cal), format("EEE", cal),
						hour24, hour12, cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND),
						hour24 < 12 ? "AM" : "PM");
				// The dialog is dismissed only after the listener runs, so the listener still gets
				// a dialog that is showing.
				dialog.dismiss();
			}
		});
		Button cancel = new Button(activity);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			}
		});

		LinearLayout buttons = new LinearLayout(activity);
		buttons.addView(set);
		buttons.addView(cancel);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(buttons);
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);
		dialog.setContentView(scroll);
	}

	private static String format(String pattern, Calendar cal) {
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	public void set24HourFormat(boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	/**
	 * The pickers start at the given date and time.
	 */
	public void setDate(Calendar calendar) {
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
	}

	public void showDialog() {
		dialog.show();
	}
}
