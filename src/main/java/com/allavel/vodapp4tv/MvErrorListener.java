package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * An MV that fails to play is skipped for the next one; after retryCount failures the
 * unplayable dialog is shown instead.
 */
final class MvErrorListener implements MediaPlayer.OnErrorListener {
	final KSMVActivity activity;

	MvErrorListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.i("KSMVActivity", "mVideoView.setOnErrorListener what=" + what + " extra=" + extra);
		// Stops the pending buffering check so it does not act on the failed item.
		activity.messageHandler.removeMessages(0);
		activity.errorCount++;
		// A retryCount of zero or less means no limit.
		if (activity.retryCount > 0 && activity.errorCount >= activity.retryCount) {
			activity.showUnplayableDialog();
		} else {
			activity.playNextItem();
		}
		// Returning true marks the error handled, so MediaPlayer does not call the completion
		// listener.
		return true;
	}
}
