package com.allavel.vodapp4tv;

import io.vov.vitamio.MediaPlayer;

import com.allavel.common.Logger;

final class CompletionListener implements MediaPlayer.OnCompletionListener,
		android.media.MediaPlayer.OnCompletionListener {
	final WorldCup4SWActivity activity;
	final KSNewsActivity newsActivity;

	CompletionListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
		newsActivity = null;
	}

	CompletionListener(KSNewsActivity newsActivity) {
		activity = null;
		this.newsActivity = newsActivity;
	}

	/**
	 * News player (Android's MediaPlayer): a part played to its end clears the run of failed loads;
	 * plays the next source of the current item; after the last one, playNextItem moves on.
	 */
	public final void onCompletion(android.media.MediaPlayer mediaplayer) {
		Logger.info("KSNewsActivity", "setOnCompletionListener--");
		KSNewsActivity.resetLoadRetryCount(newsActivity);
		newsActivity.currentPlayIndex++;
		if (newsActivity.currentPlayIndex < newsActivity.playSources.size()) {
			newsActivity.playIndex(newsActivity.currentPlayIndex);
		} else {
			newsActivity.playNextItem();
		}
	}

	/**
	 * Advances to the next episode of the current asset; after the last one, playNext moves on.
	 */
	public final void onCompletion(MediaPlayer mediaplayer) {
		Logger.info("WorldCup4SWActivity", "setOnCompletionListener--");
		// The size is read before the increment, so with 3 episodes the index 2 becomes 3 and
		// playNext is called.
		int i = activity.episodes.size();
		activity.currentEpisode++;
		if (activity.currentEpisode < i) {
			Logger.info("WorldCup4SWActivity",
					(new StringBuilder())
							.append("mVideoView OnCompletionListener: startPlay position ")
							.append(activity.currentEpisode).toString());
			activity.selectEpisode(activity.currentEpisode);
		} else {
			activity.playNext();
		}
	}
}
