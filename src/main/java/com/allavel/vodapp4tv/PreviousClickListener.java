/*
 * Steps back one episode within the current asset. At the first episode it moves to the previous
 * grid item and plays that item's episode 0. At the first item it only shows a message.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.VideoAsset;

final class PreviousClickListener implements View.OnClickListener {
	final KSNews4SWActivity activity;
	
	PreviousClickListener(final KSNews4SWActivity a) {
		this.activity = a;
	}

	public final void onClick(final View v) {
		// For example, index 2 becomes 1, while index 0 falls through to the grid step.
		if ((activity.currentEpisodeIndex - 1 >= 0) && (activity.currentEpisodeIndex < activity.episodes.size())) {
			--activity.currentEpisodeIndex;
			activity.playEpisode(activity.currentEpisodeIndex);
		} else {
			// resolvingUrl is set before any change of grid item, even when no earlier item
			// exists.
			activity.resolvingUrl = true;
			if (activity.currentListIndex - 1 >= 0 && activity.currentListIndex < activity.gridView.getAdapter().getCount()) {
				activity.showMessage("即将播放上一个视频");
				--activity.currentListIndex;
				activity.currentAsset = (VideoAsset) activity.gridView.getAdapter()
						.getItem(activity.currentListIndex);
				activity.videoView.stopPlayback();
				activity.playEpisode(0);
			} else {
				activity.showMessage("当前已是第一个视频");
			}
		}
		activity.scheduleControllerHide();
	}
}
