/*
 * Asks the activity to show managed dialog 3, passing settingValue as that dialog's arguments
 * Bundle.
 */
package com.allavel.other;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;

	ResetClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.showDialog(3, activity.settingValue);
	}
}
