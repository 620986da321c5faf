package com.allavel.vodapp4tv;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "返回" in the unplayable-list dialog closes the player screen (MV and news players).
 */
final class ReturnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	ReturnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog itself is not dismissed here; only the activity is finished.
		activity.finish();
	}
}
