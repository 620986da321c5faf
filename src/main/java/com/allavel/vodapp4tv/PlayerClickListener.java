/*
 * A click on the player enters full screen when windowed. In full screen it focuses the play
 * button and shows the controls, and schedules them to hide only while playing.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class PlayerClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;

	PlayerClickListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onClick(View view) {
		Logger.info("WorldCup4SWActivity", "setOnClickListener--");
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
