package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * After a seek the buffering check of the MV player restarts if it is not running.
 */
final class MvSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final KSMVActivity activity;

	MvSeekCompleteListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		Logger.i("KSMVActivity", "setOnSeekCompleteListener--");
		// The hasMessages check keeps a single pending check, so repeated seeks do not start
		// parallel loops.
		if (!activity.messageHandler.hasMessages(0)) {
			activity.messageHandler.sendEmptyMessage(0);
		}
	}
}
