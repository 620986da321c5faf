/*
 * Applies the same rule as a click on the player, without logging. When windowed it enters full
 * screen; otherwise it focuses play, shows the controls and schedules them to hide while playing.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;

	ToggleClickListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onClick(View view) {
		if (!activity.fullScreen) {
			activity.toggleFullscreen();
		} else {
			activity.playButton.requestFocus();
			activity.showControls();
			if (activity.playing) {
				activity.scheduleHideControls();
			}
		}
	}
}
