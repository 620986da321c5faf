package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.Logger;

/**
 * Moves to the next segment; after the last one it goes on to the next episode when auto-play of
 * the next episode is on for a series, otherwise it replays the last segment.
 */
final class NextButtonClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;

	NextButtonClickListener(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Logger.debug(activity.logTag2, "click Next on position " + activity.playIndex);
		// playIndex advances only while another segment exists, so this step never passes the end.
		if (activity.playIndex + 1 < activity.playList.size()) {
			++activity.playIndex;
			activity.videoView.reset();
			activity.startPlayback(activity.playIndex);
		} else if (activity.currentAsset2 != null && activity.currentAsset2.getAssetType() == 10
				&& activity.playList.size() == 1) {
			// a single film has no next part
		} else if (activity.preparing) {
			// While preparing without a series, a click on the last segment does nothing.
			if (activity.hasSeries) {
				activity.videoView.release();
				activity.playNext();
			}
		} else {
			// Pins playIndex to the last segment before replaying it, which also corrects an index
			// past the end.
			activity.playIndex = activity.playList.size() - 1;
			activity.videoView.reset();
			activity.startPlayback(activity.playIndex);
		}
	}
}
