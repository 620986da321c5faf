/*
 * Handles a Vitamio playback error in WorldCup4SWActivity: it logs the error, shows a fixed toast,
 * moves on with playNext and returns false.
 */
package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

final class ErrorListener implements
		MediaPlayer.OnErrorListener {
	final WorldCup4SWActivity activity;

	ErrorListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
		Logger.info("WorldCup4SWActivity", "setOnErrorListener--");
		activity.showToast("\u64AD\u653E\u51FA\u9519");
		activity.playNext();
		return false;
	}
}
