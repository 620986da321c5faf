package com.allavel.videoplayer;

import android.media.MediaPlayer;

/**
 * Live streams restart at the first section; any other error is handed to PlaybackErrorRunnable
 * on the UI thread.
 */
final class ErrorListener3 implements MediaPlayer.OnErrorListener {
	final CloudPushPlayerV4Activity activity;

	ErrorListener3(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (activity.skipSave) {
			activity.selectEpisode(0);
			// true tells MediaPlayer the error is handled, so onCompletion is not called.
			return true;
		}
		activity.runOnUiThread(new PlaybackErrorRunnable(this, what, extra));
		// false makes MediaPlayer call onCompletion afterwards as well.
		return false;
	}
}
