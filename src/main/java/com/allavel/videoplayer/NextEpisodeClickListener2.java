package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.Logger;

/**
 * Moves to the next segment; after the last one it goes on to the next episode when auto-play of
 * the next episode is on for a series, otherwise it replays the last segment.
 */
final class NextEpisodeClickListener2 implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	NextEpisodeClickListener2(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Logger.log(activity.logTag4, "click Next on position " + activity.currentIndex2);
		if (activity.currentIndex2 + 1 < activity.playList.size()) {
			++activity.currentIndex2;
			activity.playEpisode(activity.currentIndex2);
		} else if (activity.currentItem == null || activity.currentItem.getAssetType() != 10
				|| activity.playList.size() != 1) {
			// Reached unless this is a single film of asset type 10 with one entry; in that case
			// the click does nothing.
			if (activity.completedFlag) {
				// When completedFlag is set without a series, the click is ignored.
				if (activity.hasSeries) {
					activity.videoView.stopPlayback();
					VideoPlayerSWActivity_tcl.startBackgroundTask(activity);
				}
			} else {
				activity.currentIndex2 = activity.playList.size() - 1;
				activity.playEpisode(activity.currentIndex2);
			}
		}
	}
}
