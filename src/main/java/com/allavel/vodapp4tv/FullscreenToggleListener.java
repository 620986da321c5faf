/*
 * Toggles full-screen playback. It flips pendingFocus, swaps the button icon to match, and
 * rescales the video view through applyVideoScale.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class FullscreenToggleListener implements View.OnClickListener {
	final KSNews4SWActivity activity;
	
	FullscreenToggleListener(final KSNews4SWActivity a) {
		this.activity = a;
	}

	public final void onClick(final View _v) {
		// The controller hide timer is restarted only while playing.
		if (activity.playing)
			activity.scheduleControllerHide();
		// pendingFocus acts as the full-screen flag. When true, the button shows the
		// default-screen icon and the video is scaled with true.
		activity.pendingFocus = !activity.pendingFocus;
		if (activity.pendingFocus)
			activity.fullscreenButton
					.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
		else
			activity.fullscreenButton
					.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
		if (activity.pendingFocus) {
			if (activity.videoView != null) {
				KSNews4SWActivity.applyVideoScale(activity, true);
			}
		} else {
			if (activity.videoView != null) {
				KSNews4SWActivity.applyVideoScale(activity, false);
			}
		}
	}
}
