package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

/**
 * After a seek the progress updates restart if none are queued, and while playing the controls
 * hide again after the usual delay.
 */
final class MediaSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final KSNews4SWActivity activity;

	MediaSeekCompleteListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mediaplayer) {
		Logger.debug("KSNews4SWActivity", "setOnSeekCompleteListener--");
		// Checked first so a second progress loop is not started.
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		// When paused, the controls stay visible.
		if (activity.playing) {
			activity.scheduleControllerHide();
		}
	}
}
