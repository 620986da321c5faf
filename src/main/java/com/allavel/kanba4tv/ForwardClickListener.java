/*
 * Click handler for the fast-forward button that serves either of two activities; each constructor
 * sets one reference and leaves the other null, and onClick branches on kanbaActivity. After
 * skipping it posts message 0 only when none is queued, so a second refresh loop is not started,
 * and then restarts the controller hide timer.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final KanbaNew4SWActivity activity;
	final KanbaNewActivity kanbaActivity;

	ForwardClickListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
		this.kanbaActivity = null;
	}

	ForwardClickListener(KanbaNewActivity activity) {
		this.activity = null;
		this.kanbaActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (kanbaActivity != null) {
			kanbaActivity.videoView.fastForward();
			if (!kanbaActivity.controlHandler.hasMessages(0)) {
				kanbaActivity.controlHandler.sendEmptyMessage(0);
			}
			kanbaActivity.scheduleHideController();
			return;
		}
		activity.videoView.forward();

		if (!activity.messageHandler.hasMessages(0)) {
			activity.messageHandler.sendEmptyMessage(0);
		}

		activity.scheduleHideControls();
	}
}
