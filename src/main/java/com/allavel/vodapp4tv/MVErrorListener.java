package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * An item that fails to play is skipped for the next one; after visibleCount failures the
 * unplayable dialog is shown instead.
 */
final class MVErrorListener implements MediaPlayer.OnErrorListener {
	final MVContentPlayerActivity activity;

	MVErrorListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.i("MVContentPlayerActivity", "mVideoView.setOnErrorListener what=" + what + " extra=" + extra);
		// The buffering poll is stopped so it does not keep showing the loader for the failed
		// item.
		activity.handler.removeMessages(0);
		activity.errorCount++;
		if (activity.visibleCount > 0 && activity.errorCount >= activity.visibleCount) {
			activity.showPlayError();
		} else {
			activity.playNextMVContent();
		}
		// True marks the error handled, so completion does not also advance the index.
		return true;
	}
}
