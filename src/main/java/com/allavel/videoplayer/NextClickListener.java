package com.allavel.videoplayer;

import android.view.View;

/**
 * Plays the next section; after the last one it goes on to the next episode when auto-play of
 * the next episode is on for a series, otherwise it replays the last section.
 */
final class NextClickListener implements View.OnClickListener {
	final CloudPushPlayerV4Activity activity;

	NextClickListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.playIndex + 1 < activity.playList.size()) {
			++activity.playIndex;
			activity.videoView.reset();
			activity.selectEpisode(activity.playIndex);
		} else if (activity.currentEpisode != null && activity.currentEpisode.getAssetType() == 10
				&& activity.playList.size() == 1) {
			// a single film has no next part
		} else if (activity.isBusy) {
			// While busy without isDirty, a click on the last section is ignored.
			if (activity.isDirty) {
				activity.videoView.release();
				activity.startBackgroundTask();
			}
		} else {
			// Pins playIndex to the last section, so the section is replayed even if the index had
			// run past the end.
			activity.playIndex = activity.playList.size() - 1;
			activity.videoView.reset();
			activity.selectEpisode(activity.playIndex);
		}
	}
}
