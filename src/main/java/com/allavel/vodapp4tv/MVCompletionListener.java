package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * Plays the next segment of the item when one finishes, then the next item of the list.
 */
final class MVCompletionListener implements MediaPlayer.OnCompletionListener {
	final MVContentPlayerActivity activity;

	MVCompletionListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.i("MVContentPlayerActivity", "mVideoView.setOnCompletionListener----");
		// A finished segment must not pass its resume point to the next one.
		activity.resumePosition = 0;
		activity.currentIndex++;
		if (activity.currentIndex < activity.playList.size()) {
			// The player is reset before the next segment; after the last one the next item plays.
			mp.reset();
			activity.playItem(activity.currentIndex);
		} else {
			activity.playNextMVContent();
		}
	}
}
