/*
 * Moves playback to the episode that SolrQueryHelper.findEpisode returns for the current asset. It
 * first resets the saved progress of the current stream, then loads the found asset, adds it to
 * the user history and sends an asset request. When nothing is found, type 12 assets reload the
 * current asset with a notice that the first program is reached, and other types only report the
 * failure.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

final class PlayPreviousEpisodeRunnable implements Runnable {
    private final VideoPlayer4AliActivity activity;

    PlayPreviousEpisodeRunnable(VideoPlayer4AliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentPlayInfo != null) {
            SharedPreferences pref = activity.getSharedPreferences(
                activity.getString(R.string.video_progress_settings), 0);
            SharedPreferences.Editor editor = pref.edit();
            // Keys are "<referer>_<valid>_position" and "_playedTime"; -1 is the value
            // InitPlaybackRunnable reads as "nothing saved", so the next start begins from the
            // first segment.
            editor.putInt(activity.currentPlayInfo.getReferer() + "_"
                + activity.currentPlayInfo.getValid() + "_position", -1);
            editor.putInt(activity.currentPlayInfo.getReferer() + "_"
                + activity.currentPlayInfo.getValid()
                + "_playedTime", -1);
            // Type 10 assets also keep progress under "<assetId>_10_..." keys; their position key
            // is reset only when the play list has more than one segment.
            if (activity.getIntent().getIntExtra("assetType", 0) == 10) {
                editor.putInt(activity.getIntent().getLongExtra("assetId", 0) + "_"
                    + activity.getIntent().getIntExtra("assetType", 0) + "_playedTime", -1);
                if (activity.playList != null && activity.playList.size() > 1) {
                    editor.putInt(activity.getIntent().getLongExtra("assetId", 0) + "_"
                        + activity.getIntent().getIntExtra("assetType", 0) + "_position", -1);
                }
            }
            // commit writes synchronously, so the reset values are stored before the next asset is
            // loaded.
            editor.commit();
        }
        AssetItem asset = SolrQueryHelper.findEpisode(activity.getApplication(),
            activity.currentAsset2);
        if (asset != null) {
            if (activity.assetList != null) {
                activity.assetList.clear();
            }
            activity.currentAsset2 = asset;
            // currentAsset2 is replaced first, so the status message, loadAsset and the history
            // entry all use the found episode.
            activity.sendStatusMessage("即将播放："
                + activity.currentAsset2.getDisplayName(activity.videoName));
            // The current resourceCode is reused for the new episode.
            activity.loadAsset(activity.currentAsset2, activity.resourceCode, false);
            UserHistoryManager userHistoryManager = UserHistoryManager.getInstance();
            AssetInfo assetInfo = new AssetInfo();
            assetInfo.setAssetId(activity.currentAsset2.getAssetId());
            assetInfo.setAssetName(activity.videoName);
            assetInfo.setAssetType(activity.currentAsset2.getAssetType());
            assetInfo.setSmallPhoto(activity.videoImageUrl);
            userHistoryManager.addHistory(assetInfo, activity.getApplication(),
                activity.currentAsset2.getIdx(), activity.currentAsset2.getShowtime());
            AssetRequestSender.sendRequest(activity.currentAsset2.getAssetType(),
                activity.currentAsset2.getAssetId(), "android",
                activity.getString(R.string.appcode), "1",
                activity.getApplication());
        } else if (activity.currentAsset2.getAssetType() != 12) {
            // No episode was found for a type other than 12: only a failure message is shown and
            // nothing is reloaded.
            activity.sendStatusMessage("上一集视频获取失败");
        } else {
            // Type 12 with no earlier program: the notice is shown and the current asset is loaded
            // again.
            activity.sendStatusMessage("已至第一期节目");
            activity.loadAsset(activity.currentAsset2, activity.resourceCode, false);
        }
    }
}
