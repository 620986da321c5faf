package com.allavel.common.ksview;

import android.content.DialogInterface;

/**
 * Closes the zero-space warning without asking for a folder name.
 */
final class CancelNewFolderListener implements DialogInterface.OnClickListener {
		final NewFolderClickListener newFolderListener;
		CancelNewFolderListener(NewFolderClickListener newFolderListener) {
			this.newFolderListener = newFolderListener;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Dismisses only the warning, so no folder name prompt opens.
			dialog.dismiss();
		}
	}
