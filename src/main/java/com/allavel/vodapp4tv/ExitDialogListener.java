package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * "返回" in the unplayable-list dialog closes the MV content player.
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {
	final MVContentPlayerActivity activity;

	ExitDialogListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button bound here finishes the player; which is ignored.
		activity.finish();
	}
}
