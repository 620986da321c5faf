/*
 * Closes the new-folder dialog when its cancel button is pressed.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;

/**
 * The cancel button of the new-folder dialog closes it.
 */
final class CreateFolderCancelListener implements View.OnClickListener {
	final FileManagerActivity activity;
	final AlertDialog dialog;

	CreateFolderCancelListener(FileManagerActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Nothing is created, and the file list stays unchanged.
		dialog.dismiss();
	}
}
