package com.allavel.kanba4tv;

import android.content.DialogInterface;

/**
 * "返回" in the playback error dialog closes the screen.
 */
final class BackButtonListener implements DialogInterface.OnClickListener {
	final KanbaNew4SWActivity activity;

	BackButtonListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is not checked, so any dialog button wired to this listener closes the screen.
		activity.finish();
	}
}
