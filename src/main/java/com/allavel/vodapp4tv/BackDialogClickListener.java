package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * "返回" in the unplayable-channel dialog closes the live player.
 */
final class BackDialogClickListener implements DialogInterface.OnClickListener {
	final KSLiveActivity activity;

	BackDialogClickListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Leaves the live player, since the chosen channel cannot be played.
		activity.finish();
	}
}
