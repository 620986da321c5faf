/*
 * Flips isFullscreen on the list-screen player, swaps the button image to match the new state and
 * rescales the video when a video view exists.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Flips isFullscreen, updates the button image and scales the video to match.
 */
final class FullscreenClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	FullscreenClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Restarting the hide timer first keeps the controls up for a while after the click during
		// playback.
		if (activity.isPlaying) {
			activity.scheduleHideController();
		}
		activity.isFullscreen = !activity.isFullscreen;
		// Example: isFullscreen false flips to true, so the default-screen image is set and
		// setVideoScale(true) runs.
		if (activity.isFullscreen) {
			activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		} else {
			activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		}
		// With no video view yet, the flag and image still change; only the scaling is skipped.
		if (activity.videoView != null) {
			activity.setVideoScale(activity.isFullscreen);
		}
	}
}
