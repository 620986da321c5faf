/*
 * Handles the rewind button. It calls videoView.rewind, posts message 0 to uiHandler only if none
 * is already queued so duplicates never build up, and then calls scheduleHideControls.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class WorldCupRewindClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;
	WorldCupRewindClickListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.videoView.rewind();
		if (!activity.uiHandler.hasMessages(0))
			activity.uiHandler.sendEmptyMessage(0);
		activity.scheduleHideControls();
	}
}
