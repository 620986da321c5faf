package com.allavel.account;

import android.view.View;

/**
 * Opens the date picker for the birthday field.
 */
final class BirthdayClickListener implements View.OnClickListener {
	final UserInfoDialog owner;

	BirthdayClickListener(UserInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The picker opens over the owner's activity; the clicked view itself is not read.
		UserInfoDialog.showDatePicker(owner, owner.activity);
	}
}
