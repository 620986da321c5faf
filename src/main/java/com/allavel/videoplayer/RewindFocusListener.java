/*
 * Serves two players. Each constructor sets one activity field and leaves the other null, and
 * onFocusChange uses whichever is set: playing for VideoPlayerSWActivity_tcl, autoPlay for
 * CloudPushPlayerV4Activity.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Focus on the rewind button restarts the controller's auto-hide while playing.
 */
final class RewindFocusListener implements View.OnFocusChangeListener {
	final VideoPlayerSWActivity_tcl activity;
	final CloudPushPlayerV4Activity cloudPushActivity;

	RewindFocusListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
		this.cloudPushActivity = null;
	}

	RewindFocusListener(CloudPushPlayerV4Activity activity) {
		this.activity = null;
		this.cloudPushActivity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (activity != null) {
			if (activity.playing) {
				activity.scheduleHideController();
			}
		} else if (cloudPushActivity.autoPlay) {
			cloudPushActivity.scheduleHideController();
		}
	}
}
