package com.allavel.kanba4tv;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.Logger;

/**
 * A touch on the player follows the click rules; the event is left unconsumed.
 */
final class VideoTouchListener implements View.OnTouchListener {
	final KanbaNewActivity activity;

	VideoTouchListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		Logger.debug("KanbaNewActivity", "mVideoView onTouch--");
		// This runs for every touch event, including moves and releases, not just taps.
		if (!activity.isPlayerExpanded) {
			activity.toggleVideoSize();
		} else {
			activity.playButton.requestFocus();
			activity.showController();
			if (activity.isPlaying)
				activity.scheduleHideController();
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// any click listener, still runs.
		return false;
	}
}
