package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

final class SeekCompleteListener implements
		MediaPlayer.OnSeekCompleteListener {
	final WorldCup4SWActivity activity;

	SeekCompleteListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	/**
	 * After a seek, progress updates restart if none are queued.
	 */
	public final void onSeekComplete(MediaPlayer mediaplayer) {
		Logger.info("WorldCup4SWActivity", "setOnSeekCompleteListener--");
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		// Auto-hide is rescheduled only while playing.
		if (activity.playing) {
			activity.scheduleHideControls();
		}
	}
}
