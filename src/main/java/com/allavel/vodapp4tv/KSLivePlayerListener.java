package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * Player errors of the live player are handled on the UI thread by KSLivePlayErrorTask.
 */
final class KSLivePlayerListener implements MediaPlayer.OnErrorListener {
	final KSLiveActivity activity;

	KSLivePlayerListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug("KSLiveActivity", "mVideoView.setOnErrorListener what=" + what + " extra=" + extra);
		// The error is handed to the UI thread rather than handled here.
		activity.runOnUiThread(new KSLivePlayErrorTask(this, what));
		// Returning true marks the error handled, so the completion listener is not called too.
		return true;
	}
}
