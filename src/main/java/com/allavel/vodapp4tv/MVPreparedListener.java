package com.allavel.vodapp4tv;

import android.media.MediaPlayer;
import android.view.View;

import com.allavel.common.Logger;

/**
 * Prepared callback for the MV content player: hides the loader unless a seek is pending, then
 * starts the buffer and clock loops.
 */
final class MVPreparedListener implements MediaPlayer.OnPreparedListener {
	final MVContentPlayerActivity activity;

	MVPreparedListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		Logger.i("MVContentPlayerActivity", "mVideoView.setOnPreparedListener----");
		// While a seek is pending the loader stays up; the buffering poll hides it once playback
		// runs.
		if (activity.loadingLayout != null && !activity.seekPending) {
			activity.loadingLayout.setVisibility(View.GONE);
		}
		// Starts the 200 ms buffering poll and the one-minute clock.
		activity.handler.sendEmptyMessage(0);
		activity.handler.sendEmptyMessage(10);
	}
}
