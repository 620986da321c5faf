/*
 * Steps back one section within the current video when possible. Otherwise it moves the grid to
 * the previous video, resets the player and plays its section 0, or shows a toast once the first
 * video is reached. The controller hide timer is restarted in every case.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.model.VideoItem;

final class PrevVideoClickListener implements View.OnClickListener {

	final KanbaNewActivity activity;

	PrevVideoClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Needs playIndex to be at least 1 and in range; for example section 2 of 3 goes to
		// section 1.
		if ((activity.playIndex - 1 >= 0) && (activity.playIndex < activity.channelItems.size())) {
			--activity.playIndex;
			// 选择上一节
			activity.playChannelAt(activity.playIndex);
		} else {

			// Set whenever the fallback runs, even when there is no previous video.
			activity.useRemoteReferer = true;

			if ((activity.selectedPosition - 1 >= 0) && (activity.selectedPosition < activity.channelGrid.getAdapter().getCount())) {

				activity.showToast("即将播放上一个视频");

				--activity.selectedPosition;

				activity.currentItem = (VideoItem) activity.channelGrid.getAdapter().getItem(activity.selectedPosition);
				// 停止之前视频
				activity.videoView.reset();

				// 播放频道
				activity.playChannelAt(0);
				activity.bindMicroblog(activity.currentItem);
			} else {
				activity.showToast("当前已是第一个视频");
			}
		}

		activity.scheduleHideController();
	}
}
