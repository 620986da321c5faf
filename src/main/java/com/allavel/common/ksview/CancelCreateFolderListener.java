/*
 * Negative-button handler for the folder name prompt built by ConfirmNewFolderListener; it closes
 * only that prompt.
 */
package com.allavel.common.ksview;

import android.content.DialogInterface;

/**
 * Closes the folder name prompt.
 */
final class CancelCreateFolderListener implements DialogInterface.OnClickListener {
		final DirPickerDialog dirDialog;
		CancelCreateFolderListener(DirPickerDialog dirDialog) {
			this.dirDialog = dirDialog;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// It dismisses the prompt passed in, not dirDialog.
			dialog.dismiss();
		}
	}
