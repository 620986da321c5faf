/*
 * Advances VideoPlayer4AliActivity to the next episode. It writes -1 to the saved position and
 * played-time keys of the current play info, then asks SolrQueryHelper for the episodes after
 * currentAsset2. If there are none, it finishes with a status message. Otherwise it loads the
 * first one, adds it to the user history and sends an asset request for it.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

/**
 * Steps playback on one episode: clears the saved resume point of the current item, then loads
 * the episode after currentAsset2, or finishes when there is none.
 */
final class PlayNextRunnable implements Runnable {
	private final VideoPlayer4AliActivity activity;

	PlayNextRunnable(VideoPlayer4AliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.currentPlayInfo != null) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
				activity.getString(R.string.video_progress_settings), 0).edit();
			// Keys are referer + "_" + valid + suffix; for example, referer "r" and valid 1 give
			// "r_1_position".
			editor.putInt(activity.currentPlayInfo.getReferer() + "_"
				+ activity.currentPlayInfo.getValid() + "_position", -1);
			editor.putInt(activity.currentPlayInfo.getReferer() + "_"
				+ activity.currentPlayInfo.getValid() + "_playedTime", -1);
			// For asset type 10 the asset-level played-time key is reset as well; the asset-level
			// position key is reset only when the play list has more than one entry.
			if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
				editor.putInt(activity.getIntent().getLongExtra("assetId", 0) + "_"
					+ activity.getIntent().getIntExtra("assetType", 0) + "_playedTime", -1);
				if (activity.playList != null && activity.playList.size() > 1) {
					editor.putInt(activity.getIntent().getLongExtra("assetId", 0) + "_"
						+ activity.getIntent().getIntExtra("assetType", 0) + "_position", -1);
				}
			}
			// commit writes synchronously, so the reset is stored before the next asset loads.
			editor.commit();
		}
		activity.assetList = SolrQueryHelper.getEpisodesAfter(activity.getApplication(),
			activity.currentAsset2, activity.assetList);
		// A null or empty result means there is no later episode, so playback ends here.
		if (activity.assetList == null || activity.assetList.size() == 0) {
			activity.sendStatusMessage("已播放至结尾");
			activity.finish();
			return;
		}
		// assetList now holds only the episodes after the old currentAsset2, so index 0 is the
		// next one.
		activity.currentAsset2 = activity.assetList.get(0);
		if (activity.currentAsset2 == null) {
			activity.sendStatusMessage("下一集视频获取失败");
			activity.finish();
			return;
		}
		activity.sendStatusMessage("即将播放："
			+ activity.currentAsset2.getDisplayName(activity.videoName));
		activity.loadAsset(activity.currentAsset2, activity.resourceCode, false);
		AssetInfo assetInfo = new AssetInfo();
		assetInfo.setAssetId(activity.currentAsset2.getAssetId());
		assetInfo.setAssetName(activity.videoName);
		assetInfo.setAssetType(activity.currentAsset2.getAssetType());
		assetInfo.setSmallPhoto(activity.videoImageUrl);
		UserHistoryManager.getInstance().addHistory(assetInfo, activity.getApplication(),
			activity.currentAsset2.getIdx(), activity.currentAsset2.getShowtime());
		AssetRequestSender.sendRequest(activity.currentAsset2.getAssetType(),
			activity.currentAsset2.getAssetId(), "android",
			activity.getString(R.string.appcode), "1",
			activity.getApplication());
	}
}
