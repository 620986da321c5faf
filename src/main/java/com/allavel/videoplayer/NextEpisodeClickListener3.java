/*
 * Click handler that advances currentIndex3 through the activity's playList and replays from the
 * new index; at the end of the list it does nothing for a single-item asset of type 10, runs the
 * background task when loadingFlag and showSeries are set, or otherwise replays the last item.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.Logger;

final class NextEpisodeClickListener3 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;

	NextEpisodeClickListener3(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug(activity.logTag5, "click Previous on position "+activity.currentIndex3);
		// Example: index 1 in a 3-item list moves to 2 and plays it; index 2 fails this test and
		// falls to the branches below.
		if (activity.currentIndex3 + 1 < activity.playList.size()) {
			++activity.currentIndex3;
			activity.videoView.reset();
			activity.playFromIndex(activity.currentIndex3);
		} else if (activity.currentAsset5 != null && activity.currentAsset5.getAssetType() == 10 
				&& activity.playList.size() == 1) {
			//已经是最后一集
		} else if (activity.loadingFlag) {
			//加载剧集
			if (activity.showSeries) {
				activity.videoView.release();
				//继续播放
				VideoPlayerV4Activity.runBackgroundTask(activity);
			}
		} else if (activity.currentIndex3 + 1 >= activity.playList.size()) {
			activity.currentIndex3 = activity.playList.size() - 1;
			activity.videoView.reset();
			activity.playFromIndex(activity.currentIndex3);
		}
	}
}
