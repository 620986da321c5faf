/*
 * Click handler that steps currentIndex3 back one item and replays; at the start of the list, when
 * showSeries is set, it releases the view and runs the activity's refresh task, except for assets
 * not of type 12 whose idx is 1 or less, which only get a short toast.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.Logger;

final class PreviousEpisodeClickListener4 implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	PreviousEpisodeClickListener4(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Logger.debug(activity.logTag5, "click Previous on position "+activity.currentIndex3);
		// Example: index 2 goes to 1 and plays it; index 0 takes the branch below.
		if (activity.currentIndex3 - 1 >= 0) {
			activity.videoView.reset();
			--activity.currentIndex3;
			activity.playFromIndex(activity.currentIndex3);
		} else if (activity.currentIndex3 <= 0) {
			//前一个剧集
			if (activity.showSeries) {
				if (activity.currentAsset5.getAssetType() != 12) {
					if (activity.currentAsset5.getIdx() > 1) {
						activity.videoView.release();
						//继续播放
						VideoPlayerV4Activity.runRefreshTask(activity);
					}else {
						Toast.makeText(activity.context, "已至第1集", Toast.LENGTH_SHORT).show();
					}
				}else {
					activity.videoView.release();
					//继续播放
					VideoPlayerV4Activity.runRefreshTask(activity);
				}
			}
		} else {
			activity.currentIndex3 = 0;
			activity.videoView.reset();
			activity.playFromIndex(0);
		}
	}
}
