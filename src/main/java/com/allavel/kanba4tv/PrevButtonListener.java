/*
 * Steps back within sources when episodeIndex is above zero and inside the list. Otherwise it
 * moves to the previous grid item: it sets needsReferer, stops playback, plays entry 0 and shows
 * that item's info. If it is already at the first item or the index is out of range, it shows a
 * toast instead. Auto-hide restarts either way.
 */
package com.allavel.kanba4tv;

import android.view.View;

import com.allavel.common.model.VideoItem;

final class PrevButtonListener implements View.OnClickListener {
	final KanbaNew4SWActivity activity;
	PrevButtonListener(KanbaNew4SWActivity _activity){
		activity = _activity;
	}
	@Override
	public final void onClick(final View v) {
		if (activity.episodeIndex - 1 >= 0
				&& activity.episodeIndex < activity.sources.size()) {
			activity.episodeIndex--;
			activity.playEpisode(activity.episodeIndex);
		} else {
			// 播放上一个视频
			activity.needsReferer = true;
			if (activity.selectedIndex - 1 < 0
					|| activity.selectedIndex >= activity.gridView.getAdapter().getCount()) {
				activity.showToast("当前已是第一个视频");
			} else {
				activity.showToast("即将播放上一个视频");
				activity.selectedIndex--;
				activity.currentItem = (VideoItem)activity.gridView.getAdapter().getItem(activity.selectedIndex);
				activity.videoView.stopPlayback();
				// playEpisode(0) is called before showItemInfo shows the new item.
				activity.playEpisode(0);
				KanbaNew4SWActivity.showItemInfo(activity, activity.currentItem);
			}
		}
		activity.scheduleHideControls();
	}
}
