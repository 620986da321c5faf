/*
 * Hides the volume overlay on any message, whatever its what, and skips a null overlay.
 */
package com.allavel.kanba4tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class OverlayHideHandler extends Handler {

	final KanbaNewActivity activity;

	OverlayHideHandler(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.volumeOperation != null)
			activity.volumeOperation.setVisibility(View.GONE);
	}
}
