package com.allavel.other;

import android.view.View;

import com.allavel.common.ksview.DirPickerDialog;

/**
 * Opens the directory picker with the application and this screen, which shows the dialog and the
 * chosen folder.
 */
final class ShowKsViewDialogListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	ShowKsViewDialogListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView)
	{
		new DirPickerDialog(this.activity.getApplication(), this.activity).show();
	}
}
