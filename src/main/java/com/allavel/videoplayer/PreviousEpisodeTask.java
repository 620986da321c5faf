/*
 * Moves playback to an earlier episode. It resets the saved progress keys for the current asset to
 * -1 and asks SolrQueryHelper.findEpisode for another item. If one is found, it clears
 * assetItems2, plays it, adds it to user history and sends an asset request. With no match it
 * reports a failure, except for asset type 12, which posts a different status message and plays
 * assetItem again.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

final class PreviousEpisodeTask
  implements Runnable
{
  final VideoPlayerSWActivity activity;

  PreviousEpisodeTask(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void run()
  {
    if (this.activity.currentAsset3 != null)
    {
      SharedPreferences.Editor localEditor = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0).edit();
      // Unlike NextEpisodeTask, the keys here always use the referer as the prefix, with no sdcard
      // case.
      localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3.getReferer())).append("_").append(this.activity.currentAsset3.getValid()).append("_position").toString(), -1);
      localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3.getReferer())).append("_").append(this.activity.currentAsset3.getValid()).append("_playedTime").toString(), -1);
      // For asset type 10, keys built from the intent's assetId and assetType are reset too, and
      // the position key only when there is more than one segment.
      if (this.activity.getIntent().getIntExtra("assetType", 0) == 10)
      {
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.getIntent().getLongExtra("assetId", 0L))).append("_").append(this.activity.getIntent().getIntExtra("assetType", 0)).append("_playedTime").toString(), -1);
        if ((this.activity.playList != null) && (this.activity.playList.size() > 1))
          localEditor.putInt(new StringBuilder(String.valueOf(this.activity.getIntent().getLongExtra("assetId", 0L))).append("_").append(this.activity.getIntent().getIntExtra("assetType", 0)).append("_position").toString(), -1);
      }
      localEditor.commit();
    }
    AssetItem localAssetItem = SolrQueryHelper.findEpisode(this.activity.getApplication(), this.activity.assetItem);
    if (localAssetItem != null)
    {
      // Clearing assetItems2 means the next NextEpisodeTask passes an empty list to
      // getEpisodesAfter.
      if (this.activity.assetItems2 != null)
        this.activity.assetItems2.clear();
      this.activity.assetItem = localAssetItem;
      VideoPlayerSWActivity.sendStatusMessage(this.activity, "即将播放：" + this.activity.assetItem.getDisplayName(this.activity.assetName));
      this.activity.playAsset(this.activity.assetItem, this.activity.resourceCode, false);
      UserHistoryManager localUserHistoryManager = UserHistoryManager.getInstance();
      AssetInfo localAssetInfo = new AssetInfo();
      localAssetInfo.setAssetId(this.activity.assetItem.getAssetId());
      localAssetInfo.setAssetName(this.activity.assetName);
      localAssetInfo.setAssetType(this.activity.assetItem.getAssetType());
      localAssetInfo.setSmallPhoto(this.activity.assetImageUrl);
      localUserHistoryManager.addHistory(localAssetInfo, this.activity.getApplication(), this.activity.assetItem.getIdx(), this.activity.assetItem.getShowtime());
      // Same request arguments as in NextEpisodeTask.
      AssetRequestSender.sendRequest(this.activity.assetItem.getAssetType(), this.activity.assetItem.getAssetId(), "android", this.activity.getString(R.string.appcode), "1", this.activity.getApplication());
      return;
    }
    // assetItem is dereferenced here, so this path needs a non-null assetItem.
    if (this.activity.assetItem.getAssetType() != 12)
    {
      VideoPlayerSWActivity.sendStatusMessage(this.activity, "上一集视频获取失败");
      return;
    }
    VideoPlayerSWActivity.sendStatusMessage(this.activity, "已至第一期节目");
    // The current item is played again with the same resourceCode.
    this.activity.playAsset(this.activity.assetItem, this.activity.resourceCode, false);
  }
}
