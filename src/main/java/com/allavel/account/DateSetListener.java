package com.allavel.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the picked date into the dialog's calendar and birthday field.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final UserInfoDialog owner;

	DateSetListener(UserInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker reports a zero-based month, which is what Calendar.set expects, so it is
		// stored unchanged.
		owner.calendar.set(year, month, day);
		UserInfoDialog.setBirthday(owner, year, month, day);
	}
}
