package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * The OK button of the properties dialog closes it.
 */
final class PropertiesConfirmListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;

	PropertiesConfirmListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is only closed; nothing in the file manager changes.
		dialog.dismiss();
	}
}
