package com.allavel.account;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Takes the picked time into the dialog's calendar and refreshes the birthday field.
 */
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final UserInfoDialog owner;

	TimeSetListener(UserInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only the hour and minute change; the date set by DateSetListener is kept.
		owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		owner.calendar.set(Calendar.MINUTE, minute);
		// The text is rebuilt from the calendar, not from the picker values.
		UserInfoDialog.updateBirthdayText(owner);
	}
}
