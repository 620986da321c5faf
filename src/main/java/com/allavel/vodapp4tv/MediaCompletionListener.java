package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

/**
 * End of a part: clears the run of failed loads and plays the video's next part; after the last one, playNext moves on to the next
 * video.
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final KSNews4SWActivity activity;

	MediaCompletionListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		Logger.debug("KSNews4SWActivity", "setOnCompletionListener--");
		// Cleared first so failures before this part do not count against the next one.
		KSNews4SWActivity.resetRetryCount(activity);
		activity.currentEpisodeIndex++;
		// currentEpisodeIndex is already past the finished part when the next part or video
		// starts.
		if (activity.currentEpisodeIndex < activity.episodes.size()) {
			activity.playEpisode(activity.currentEpisodeIndex);
		} else {
			activity.playNext();
		}
	}
}
