package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * The cancel button of the delete dialog only closes it.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;

	DeleteCancelListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses; no file is touched.
		dialog.dismiss();
	}
}
