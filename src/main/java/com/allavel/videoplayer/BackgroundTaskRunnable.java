/*
 * Runs when playback of the current video is over and advances to the following episode. It
 * overwrites the finished asset's stored resume values in SharedPreferences, then replaces
 * itemList with the episodes that SolrQueryHelper finds after currentItem. If none are found, it
 * sends a message and finishes the activity. Otherwise it starts the first one, records it in the
 * user history and sends an asset request for it.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

/**
 * Clears the saved resume point of the current video, then loads and plays the episode after
 * currentItem, or finishes when there is none.
 */
final class BackgroundTaskRunnable implements Runnable {
	private final VideoPlayerSWActivity_tcl activity;

	BackgroundTaskRunnable(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Keys are referer + "_" + valid + a suffix; e.g. referer "r" and valid 3 give
		// "r_3_position" and "r_3_playedTime", and both are set to -1.
		if (activity.currentAsset4 != null) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					activity.getString(R.string.video_progress_settings), 0).edit();
			editor.putInt(activity.currentAsset4.getReferer() + "_"
					+ activity.currentAsset4.getValid() + "_position", -1);
			editor.putInt(activity.currentAsset4.getReferer() + "_"
					+ activity.currentAsset4.getValid() + "_playedTime", -1);
			// For asset type 10, entries keyed by the intent's assetId and assetType are also
			// written; playedTime is always reset, but position only when playList holds more than
			// one item.
			if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
				editor.putInt(activity.getIntent().getLongExtra("assetId", 0L) + "_"
						+ activity.getIntent().getIntExtra("assetType", 0) + "_playedTime", -1);
				if (activity.playList != null && activity.playList.size() > 1) {
					editor.putInt(activity.getIntent().getLongExtra("assetId", 0L) + "_"
							+ activity.getIntent().getIntExtra("assetType", 0) + "_position", -1);
				}
			}
			// commit writes synchronously, so the reset values are stored before the next episode
			// is looked up.
			editor.commit();
		}
		activity.itemList = SolrQueryHelper.getEpisodesAfter(activity.getApplication(),
				activity.currentItem, activity.itemList);
		// A null or empty lookup result means there is no later episode, so a message is sent and
		// the activity finishes without starting playback.
		if (activity.itemList == null || activity.itemList.size() == 0) {
			VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "已播放至结尾");
			activity.finish();
			return;
		}
		// itemList now holds only the lookup result, so element 0 is the episode directly after
		// the old currentItem.
		activity.currentItem = activity.itemList.get(0);
		if (activity.currentItem == null) {
			VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "下一集视频获取失败");
			activity.finish();
			return;
		}
		VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "即将播放："
				+ activity.currentItem.getDisplayName(activity.assetName));
		activity.startPlay(activity.currentItem, activity.resourceCode, false);
		// The history entry mixes the new episode's id and type with the series-level assetName
		// and assetImage, plus the episode's idx and showtime.
		AssetInfo assetInfo = new AssetInfo();
		assetInfo.setAssetId(activity.currentItem.getAssetId());
		assetInfo.setAssetName(activity.assetName);
		assetInfo.setAssetType(activity.currentItem.getAssetType());
		assetInfo.setSmallPhoto(activity.assetImage);
		UserHistoryManager.getInstance().addHistory(assetInfo, activity.getApplication(),
				activity.currentItem.getIdx(), activity.currentItem.getShowtime());
		AssetRequestSender.sendRequest(activity.currentItem.getAssetType(),
				activity.currentItem.getAssetId(), "android",
				activity.getString(R.string.appcode), "1", activity.getApplication());
	}
}
