/*
 * When a section ends, resets retryCount and plays the next entry of channelItems, or calls
 * playNext once the last entry has finished.
 */
package com.allavel.kanba4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

/**
 * Plays the next section of the video when one finishes, then the next video.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final KanbaNewActivity activity;

	PlayerCompletionListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.debug("KanbaNewActivity", "setOnCompletionListener--");
		// The next item starts with a retry count of zero.
		activity.retryCount = 0;
		// Example: with 3 items and playIndex 2, the increment gives 3, which is not below 3, so
		// playNext runs and playIndex stays at 3.
		if (++activity.playIndex < activity.channelItems.size()) {
			Logger.debug("KanbaNewActivity", "mVideoView OnCompletionListener: startPlay position "
					+ activity.playIndex);
			activity.playChannelAt(activity.playIndex);
			return;
		}
		activity.playNext();
	}
}
