package com.allavel.kanba4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * After a seek the progress tick restarts if it is not running, and the controls auto-hide while
 * playing.
 */
final class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final KanbaNewActivity activity;

	PlayerSeekCompleteListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		Logger.debug("KanbaNewActivity", "setOnSeekCompleteListener--");
		// Restarts the progress tick only when none is queued, so it never runs twice.
		if (!activity.controlHandler.hasMessages(0))
			activity.controlHandler.sendEmptyMessage(0);
		// While paused the controls stay visible.
		if (activity.isPlaying)
			activity.scheduleHideController();
	}
}
