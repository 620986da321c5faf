package com.allavel.other;

import android.view.View;

import com.allavel.common.ksview.DirPickerDialog;

/**
 * Opens the directory picker using the application and app contexts.
 */
final class ShowKsViewDialogListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	ShowKsViewDialogListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView)
	{
		new DirPickerDialog(this.activity.getApplication(), this.activity.appContext).show();
	}
}
