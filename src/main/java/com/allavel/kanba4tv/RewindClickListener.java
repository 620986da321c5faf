package com.allavel.kanba4tv;

import android.view.View;

/**
 * Seeks back and restarts the 0 progress tick if it is not already queued, so the bar updates at
 * once.
 */
final class RewindClickListener implements View.OnClickListener {

	final KanbaNew4SWActivity activity;

	RewindClickListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.videoView.rewind();

		if (!activity.messageHandler.hasMessages(0)) {
			activity.messageHandler.sendEmptyMessage(0);
		}

		activity.scheduleHideControls();
	}
}
