package com.allavel.common.ksview;

import android.view.View;

/**
 * Handles the "cancel" button: closes the folder chooser.
 */
final class CancelClickListener implements View.OnClickListener {
		final DirPickerDialog dialog;
		CancelClickListener(DirPickerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
		public final void onClick(View v) {
			// Closes the chooser without acting on the current folder.
			dialog.dismiss();
		}
	}
