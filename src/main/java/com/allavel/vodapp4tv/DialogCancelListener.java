package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog abandons the play, so the same push may be played again.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CloudPushActivity activity;

	DialogCancelListener(CloudPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Unlike DialogDismissListener, which leaves pendingUrl as it is.
		activity.pendingUrl = null;
	}
}
