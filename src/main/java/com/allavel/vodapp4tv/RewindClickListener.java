/*
 * Rewinds the activity's video view, starts the message 0 loop on controlsHandler if none is
 * queued, and restarts the controls hide timer.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {
	final KSNewsActivity activity;
	
	RewindClickListener(final KSNewsActivity a) {
		this.activity = a;
	}
	
	public final void onClick(final View _v) {
		activity.videoView.rewind();
		if (!activity.controlsHandler.hasMessages(0))
			activity.controlsHandler.sendEmptyMessage(0);
		activity.scheduleHideControls();
	}
}
