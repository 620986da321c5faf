/*
 * Negative-button handler that closes only the warning dialog passed to onClick, so no later step
 * runs.
 */
package com.allavel.common.ksview;

import android.content.DialogInterface;

/**
 * Closes the zero-space warning without saving the folder.
 */
final class CancelSelectListener implements DialogInterface.OnClickListener {
		final SelectFolderListener selectListener;
		CancelSelectListener(SelectFolderListener selectListener) {
			this.selectListener = selectListener;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Dismisses the warning and leaves the folder chooser as it was.
			dialog.dismiss();
		}
	}
