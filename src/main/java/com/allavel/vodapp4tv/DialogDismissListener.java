package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * When the loading dialog closes the player takes over; the selected tab gets the focus back
 * when this screen resumes.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final CloudPushActivity activity;

	DialogDismissListener(CloudPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Also runs after a cancel, because cancelling a dialog dismisses it as well.
		activity.refocusOnResume = true;
	}
}
