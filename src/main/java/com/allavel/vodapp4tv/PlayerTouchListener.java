/*
 * Touching the player enters full screen when windowed; in full screen it shows the controls and
 * focuses the play button.
 */
package com.allavel.vodapp4tv;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.Logger;

final class PlayerTouchListener implements View.OnTouchListener {
	final WorldCup4SWActivity activity;

	PlayerTouchListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		Logger.info("WorldCup4SWActivity", "mVideoView onTouch--");
		if (!activity.fullScreen) {
			activity.toggleFullscreen();
		} else {
			activity.playButton.requestFocus();
			activity.showControls();
			if (activity.playing) {
				activity.scheduleHideControls();
			}
		}
		// Returning false leaves the touch unconsumed, so the view's own click and gesture
		// handling still receive it.
		return false;
	}
}
