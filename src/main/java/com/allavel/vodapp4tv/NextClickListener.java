/*
 * Each constructor sets the other activity field to null, and onClick picks its branch by testing
 * news4SWActivity.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

/**
 * Advances to the next play source, or moves to the next item after the last source (both news
 * players).
 */
final class NextClickListener implements View.OnClickListener {
	final KSNewsActivity activity;
	final KSNews4SWActivity news4SWActivity;
	
	NextClickListener(final KSNewsActivity a) {
		this.activity = a;
		this.news4SWActivity = null;
	}

	NextClickListener(final KSNews4SWActivity a) {
		this.activity = null;
		this.news4SWActivity = a;
	}

	public final void onClick(final View _v) {
		if (news4SWActivity != null) {
			Logger.info("KSNews4SWActivity", "click Next on position "
					+ news4SWActivity.currentEpisodeIndex);
			// Moves forward only while the index is in range. With 3 episodes, index 1 becomes 2,
			// but index 2 falls through to playNext.
			if ((news4SWActivity.currentEpisodeIndex + 1 < news4SWActivity.episodes.size())
					&& (news4SWActivity.currentEpisodeIndex >= 0)) {
				news4SWActivity.currentEpisodeIndex++;
				news4SWActivity.videoView.stopPlayback();
				news4SWActivity.playEpisode(news4SWActivity.currentEpisodeIndex);
			} else {
				news4SWActivity.playNext();
			}
			news4SWActivity.scheduleControllerHide();
			// The early return keeps the branch below, which dereferences activity, from running
			// for the 4SW player.
			return;
		}
		Logger.info("KSNewsActivity", "click Previous on position "
				+ activity.currentPlayIndex);
		// The same rule applies to playSources. With 2 sources, index 0 advances to 1, and index 1
		// calls playNextItem instead.
		if ((activity.currentPlayIndex + 1 < activity.playSources.size())
				&& (activity.currentPlayIndex >= 0)) {
			activity.currentPlayIndex = (1 + activity.currentPlayIndex);
			activity.videoView.reset();
			activity.playIndex(activity.currentPlayIndex);
		} else {
			activity.playNextItem();
		}
		activity.scheduleHideControls();
	}
}
