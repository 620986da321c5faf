package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * After a seek the buffering check of the MV content player restarts if it is not running.
 */
final class MVSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final MVContentPlayerActivity activity;

	MVSeekCompleteListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		Logger.i("MVContentPlayerActivity", "setOnSeekCompleteListener--");
		// Checked first so a running poll is not doubled into two 200 ms loops.
		if (!activity.handler.hasMessages(0)) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
