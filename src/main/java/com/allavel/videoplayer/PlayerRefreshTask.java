package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

/**
 * Mirror of the next-episode task: clears saved progress for the current episode, then steps back
 * one episode.
 */
final class PlayerRefreshTask implements Runnable {
	final VideoPlayerV4Activity activity;

	PlayerRefreshTask(final VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.currentEpisode != null) {
			final SharedPreferences sharedPrefs = this.activity
					.getSharedPreferences(
							this.activity
									.getString(R.string.video_progress_settings),
							0);
			final SharedPreferences.Editor progressEditor = sharedPrefs.edit();
			// Key format is "<referer>_<valid>_position"; -1 marks no saved progress.
			progressEditor
					.putInt(String.valueOf(this.activity.currentEpisode.getReferer())
							+ "_" + this.activity.currentEpisode.getValid()
							+ "_position", -1);
			progressEditor
					.putInt(String.valueOf(this.activity.currentEpisode.getReferer())
							+ "_" + this.activity.currentEpisode.getValid()
							+ "_playedTime", -1);
			// For type 10, progress stored under the launch intent's id and type is cleared too.
			if (this.activity.getIntent().getIntExtra("assetType", 0) == 10) {
				progressEditor.putInt(
						String.valueOf(this.activity.getIntent().getLongExtra(
								"assetId", 0L))
								+ "_"
								+ this.activity.getIntent().getIntExtra(
										"assetType", 0) + "_playedTime", -1);
				// The intent-level position is cleared only for multi-segment playlists.
				if (this.activity.playList != null
						&& this.activity.playList.size() > 1) {
					progressEditor.putInt(
							String.valueOf(this.activity.getIntent()
									.getLongExtra("assetId", 0L))
									+ "_"
									+ this.activity.getIntent().getIntExtra(
											"assetType", 0) + "_position", -1);
				}
			}
			// A synchronous write that finishes before the lookup starts.
			progressEditor.commit();
		}
		// If currentAsset5 is null here, the type check on a failed lookup throws.
		final AssetItem preItem = SolrQueryHelper.findEpisode(
				this.activity.getApplication(), this.activity.currentAsset5);
		if (preItem != null) {
			// The cached following-episode list is dropped, so the next-episode task queries again
			// from the new position.
			if (this.activity.assets != null) {
				this.activity.assets.clear();
			}
			this.activity.currentAsset5 = preItem;
			VideoPlayerV4Activity.postStatusMessage(
					this.activity,
					"即将播放："
							+ this.activity.currentAsset5
									.getDisplayName(this.activity.assetName));
			this.activity.startPlayback(this.activity.currentAsset5,
					this.activity.resourceCode, false);
			final UserHistoryManager userHistoryManager = UserHistoryManager
					.getInstance();
			final AssetInfo assetInfo = new AssetInfo();
			assetInfo.setAssetId(this.activity.currentAsset5.getAssetId());
			assetInfo.setAssetName(this.activity.assetName);
			assetInfo.setAssetType(this.activity.currentAsset5.getAssetType());
			assetInfo.setSmallPhoto(this.activity.imageUrl);
			userHistoryManager.addHistory(assetInfo,
					this.activity.getApplication(),
					this.activity.currentAsset5.getIdx(),
					this.activity.currentAsset5.getShowtime());
			AssetRequestSender
					.sendRequest(this.activity.currentAsset5.getAssetType(),
							this.activity.currentAsset5.getAssetId(), "android",
							this.activity.getString(R.string.appcode), "1",
							this.activity.getApplication());
		} else if (this.activity.currentAsset5.getAssetType() != 12) {
			VideoPlayerV4Activity.postStatusMessage(
					this.activity, "上一集视频获取失败");
		} else {
			// For type 12, a missing previous episode means the first one is reached, and the
			// current one replays.
			VideoPlayerV4Activity.postStatusMessage(this.activity,
					"已至第一期节目");
			this.activity.startPlayback(this.activity.currentAsset5,
					this.activity.resourceCode, false);
		}
	}
}
