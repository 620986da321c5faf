/*
 * Restarts the progress loop after a seek finishes, for three player screens; each constructor
 * fills exactly one activity field. The Android MediaPlayer callback serves the news and live
 * screens and picks one by whether newsActivity is set. The Vitamio callback serves
 * WorldCup4SWActivity. Message 0 is sent only when none is queued, and the news and WorldCup
 * screens also schedule the controls to hide while playing.
 */
package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

final class SeekCompleteListener implements
		MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnSeekCompleteListener {
	final WorldCup4SWActivity activity;
	final KSLiveActivity liveActivity;
	final KSNewsActivity newsActivity;

	SeekCompleteListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
		liveActivity = null;
		newsActivity = null;
	}

	SeekCompleteListener(KSLiveActivity liveActivity) {
		activity = null;
		this.liveActivity = liveActivity;
		newsActivity = null;
	}

	SeekCompleteListener(KSNewsActivity newsActivity) {
		activity = null;
		liveActivity = null;
		this.newsActivity = newsActivity;
	}

	/**
	 * Live player: after a seek the buffering check restarts if it is not running.
	 */
	public final void onSeekComplete(android.media.MediaPlayer mediaplayer) {
		if (newsActivity != null) {
			// News player: progress updates restart, and the controls hide again while playing.
			Logger.info("KSNewsActivity", "setOnSeekCompleteListener--");
			if (!newsActivity.controlsHandler.hasMessages(0)) {
				newsActivity.controlsHandler.sendEmptyMessage(0);
			}
			if (newsActivity.isPlaying) {
				newsActivity.scheduleHideControls();
			}
			return;
		}
		Logger.info("KSLiveActivity", "setOnSeekCompleteListener--");
		if (!liveActivity.handler.hasMessages(0)) {
			liveActivity.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * This is the Vitamio callback for WorldCup4SWActivity. It uses the same guard so that only
	 * one message 0 loop runs.
	 */
	public final void onSeekComplete(MediaPlayer mediaplayer) {
		Logger.info("WorldCup4SWActivity", "setOnSeekCompleteListener--");
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		if (activity.playing) {
			activity.scheduleHideControls();
		}
	}
}
