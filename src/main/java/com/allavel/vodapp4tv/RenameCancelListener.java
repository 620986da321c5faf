package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;

/**
 * The cancel button of the rename dialog closes it.
 */
final class RenameCancelListener implements View.OnClickListener {
	final FileManagerActivity activity;
	final AlertDialog dialog;

	RenameCancelListener(FileManagerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Only closes the dialog; the file keeps its name.
		dialog.dismiss();
	}
}
