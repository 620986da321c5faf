/*
 * Routes a click to whichever player screen built the listener: the list screen toggles its video
 * size, and the other screen toggles full screen.
 */
package com.allavel.kanba4tv;

import android.view.View;

/**
 * Finish button: leaves the expanded player and returns to the list.
 */
final class FinishClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;
	final KanbaNew4SWActivity swActivity;

	FinishClickListener(KanbaNewActivity activity) {
		this.activity = activity;
		this.swActivity = null;
	}

	FinishClickListener(KanbaNew4SWActivity activity) {
		this.activity = null;
		this.swActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each constructor sets one field and nulls the other, so a null activity means swActivity
		// is set.
		if (activity != null) {
			activity.toggleVideoSize();
		} else {
			swActivity.toggleFullScreen();
		}
	}
}
