package com.allavel.kanba4tv;

import android.content.DialogInterface;

/**
 * "返回" in the playback error dialog closes the screen.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final KanbaNewActivity activity;

	ErrorDialogClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so any button wired to this listener finishes the activity.
		activity.finish();
	}
}
