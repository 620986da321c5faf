/*
 * Moves playback to another episode of the current item. First it wipes the saved resume point of
 * the asset that was playing, so that asset will not offer to resume. It then asks SolrQueryHelper
 * for the neighbouring episode, makes it current and starts it through startPlay. Finally it
 * records the episode in the user history and reports the play with AssetRequestSender. When no
 * episode is found, it only shows a failure message.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

final class NextEpisodeTask2 implements Runnable {
	private final VideoPlayerSWActivity_tcl activity;

	NextEpisodeTask2(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl) {
		this.activity = paramVideoPlayerSWActivity_tcl;
	}

	public final void run() {
		// Without video info there are no resume keys to clear, so the wipe is skipped, but the
		// episode lookup still runs.
		if (activity.currentAsset4 != null) {
			SharedPreferences.Editor localEditor = activity
					.getSharedPreferences(
							activity.getString(R.string.video_progress_settings),
							0).edit();
			// Keys follow "<referer>_<valid>_position" and "..._playedTime".
			// PlayerSetupRunnable reads the same keys, and -1 there means there is no resume
			// point.
			localEditor.putInt(activity.currentAsset4.getReferer() + "_"
					+ activity.currentAsset4.getValid() + "_" + "position", -1);
			localEditor.putInt(activity.currentAsset4.getReferer() + "_"
					+ activity.currentAsset4.getValid() + "_" + "playedTime", -1);
			// Asset type 10 also has its keys cleared under a prefix built from the launch
			// intent's id and type. For example, asset id 42 gives "42_10_playedTime".
			if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
				localEditor.putInt(
						activity.getIntent().getLongExtra("assetId", 0L) + "_"
								+ activity.getIntent().getIntExtra("assetType",
										0) + "_" + "playedTime", -1);
				// The position key under that prefix is reset only when the play list holds more
				// than one section.
				if ((activity.playList != null)
						&& (activity.playList.size() > 1))
					localEditor.putInt(
							activity.getIntent().getLongExtra("assetId", 0L)
									+ "_"
									+ activity.getIntent().getIntExtra(
											"assetType", 0) + "_" + "position",
							-1);
			}
			// commit writes the cleared values synchronously, before the next episode is looked up
			// and started.
			localEditor.commit();
		}
		// The lookup starts from the current item. A null result means no episode was found, and
		// playback state is left unchanged.
		AssetItem localAssetItem = SolrQueryHelper.findEpisode(
				activity.getApplication(), activity.currentItem);
		if (localAssetItem != null) {
			if (activity.itemList != null)
				activity.itemList.clear();
			activity.currentItem = localAssetItem;
			VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "即将播放："
					+ activity.currentItem.getDisplayName(activity.assetName));
			// The new item is started with the activity's existing resourceCode, so the same
			// source stays selected.
			activity.startPlay(activity.currentItem, activity.resourceCode,
					false);
			UserHistoryManager localUserHistoryManager = UserHistoryManager
					.getInstance();
			// The history entry takes the series name and image from the activity, but the asset
			// id and type from the new item, and records that item's idx and showtime.
			AssetInfo localAssetInfo = new AssetInfo();
			localAssetInfo.setAssetId(activity.currentItem.getAssetId());
			localAssetInfo.setAssetName(activity.assetName);
			localAssetInfo.setAssetType(activity.currentItem.getAssetType());
			localAssetInfo.setSmallPhoto(activity.assetImage);
			localUserHistoryManager.addHistory(localAssetInfo,
					activity.getApplication(), activity.currentItem.getIdx(),
					activity.currentItem.getShowtime());
			// Reports the play with the platform "android", the app code string resource and "1".
			AssetRequestSender.sendRequest(activity.currentItem.getAssetType(),
					activity.currentItem.getAssetId(), "android",
					activity.getString(R.string.appcode), "1",
					activity.getApplication());
		} else {
			VideoPlayerSWActivity_tcl.sendPlayMessage(activity, "上一集视频获取失败");
		}
	}
}
