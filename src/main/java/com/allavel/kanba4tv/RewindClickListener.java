/*
 * Rewind button for either of two activities; each constructor sets one reference and leaves the
 * other null, and onClick branches on kanbaActivity. After rewinding it posts message 0 only when
 * none is queued, avoiding a second refresh loop, and then restarts the hide timer.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {

	final KanbaNew4SWActivity activity;
	final KanbaNewActivity kanbaActivity;

	RewindClickListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
		this.kanbaActivity = null;
	}

	RewindClickListener(KanbaNewActivity activity) {
		this.activity = null;
		this.kanbaActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (kanbaActivity != null) {
			kanbaActivity.videoView.rewind();
			if (!kanbaActivity.controlHandler.hasMessages(0)) {
				kanbaActivity.controlHandler.sendEmptyMessage(0);
			}
			kanbaActivity.scheduleHideController();
			return;
		}
		activity.videoView.rewind();

		if (!activity.messageHandler.hasMessages(0)) {
			activity.messageHandler.sendEmptyMessage(0);
		}

		activity.scheduleHideControls();
	}
}
