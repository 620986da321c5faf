package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

/**
 * Clears saved progress for the current episode, then fetches the following episodes and plays the
 * first of them.
 */
final class PlayerBackgroundTask implements Runnable {
	final VideoPlayerV4Activity activity;

	PlayerBackgroundTask(final VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.currentEpisode != null) {
			final SharedPreferences sharedPrefs = this.activity
					.getSharedPreferences(
							this.activity.getString(R.string.video_progress_settings),
							0);
			final SharedPreferences.Editor progressEditor = sharedPrefs.edit();
			// Keys look like "<referer>_<valid>_position". For example, referer r and valid -1
			// gives "r_-1_position"; -1 marks no saved progress.
			progressEditor.putInt(String.valueOf(this.activity.currentEpisode
					.getReferer())
					+ "_"
					+ this.activity.currentEpisode.getValid() + "_position", -1);
			progressEditor.putInt(String.valueOf(this.activity.currentEpisode
					.getReferer())
					+ "_"
					+ this.activity.currentEpisode.getValid() + "_playedTime", -1);
			// For type 10, progress is also cleared under the id and type taken from the launch
			// intent.
			if (this.activity.getIntent().getIntExtra("assetType", 0) == 10) {
				progressEditor.putInt(String.valueOf(this.activity.getIntent()
						.getLongExtra("assetId", 0L)) + "_"
						+ this.activity.getIntent().getIntExtra("assetType", 0)
						+ "_playedTime", -1);
				// The intent-level position is cleared only when the playlist has more than one
				// segment.
				if (this.activity.playList != null
						&& this.activity.playList.size() > 1) {
					progressEditor
							.putInt(String.valueOf(this.activity.getIntent()
									.getLongExtra("assetId", 0L))
									+ "_"
									+ this.activity.getIntent().getIntExtra(
											"assetType", 0) + "_position", -1);
				}
			}
			// commit writes synchronously, so this runs off the UI thread or blocks it.
			progressEditor.commit();
		}
		// The result replaces the list of assets; a null or empty result ends the activity.
		this.activity.assets = SolrQueryHelper.getEpisodesAfter(
				this.activity.getApplication(), this.activity.currentAsset5,
				this.activity.assets);
		if (this.activity.assets == null || this.activity.assets.size() == 0) {
			VideoPlayerV4Activity.postStatusMessage(this.activity,
					"已播放至结尾");
			this.activity.finish();
		} else {
			// The first returned asset becomes current; a null entry is treated as a fetch
			// failure.
			this.activity.currentAsset5 = (AssetItem) this.activity.assets.get(0);
			if (this.activity.currentAsset5 != null) {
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
				// History and the request report are sent only after playback of the new asset
				// starts.
				userHistoryManager.addHistory(assetInfo,
						this.activity.getApplication(),
						this.activity.currentAsset5.getIdx(),
						this.activity.currentAsset5.getShowtime());
				AssetRequestSender.sendRequest(
						this.activity.currentAsset5.getAssetType(),
						this.activity.currentAsset5.getAssetId(),
						"android",
						this.activity.getString(R.string.appcode),
						"1", this.activity.getApplication());
			} else {
				VideoPlayerV4Activity.postStatusMessage(
						this.activity, "下一集视频获取失败");
				this.activity.finish();
			}
		}
	}
}
