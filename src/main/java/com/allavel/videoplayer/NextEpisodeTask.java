/*
 * Moves playback to the next episode. It first resets saved progress for the current asset by
 * writing -1 under its position and playedTime keys. It then asks SolrQueryHelper for the episodes
 * after assetItem, plays the first one, records it in user history and sends an asset request. If
 * there is no later episode, or the first entry is null, it posts a status message and finishes
 * the activity.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

final class NextEpisodeTask
  implements Runnable
{
  final VideoPlayerSWActivity activity;

  NextEpisodeTask(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void run()
  {
    if (this.activity.currentAsset3 != null)
    {
      SharedPreferences.Editor localEditor = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0).edit();
      // For the sdcard suffix the key prefix is the string form of currentAsset3; otherwise it is
      // its referer. Either way _valid and then _position or _playedTime follow, for example
      // R_v_position for referer R and valid v.
      if ((this.activity.defaultSuffix != null) && (this.activity.defaultSuffix.equals("sdcard")))
      {
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3)).append("_").append(this.activity.currentAsset3.getValid()).append("_position").toString(), -1);
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3)).append("_").append(this.activity.currentAsset3.getValid()).append("_playedTime").toString(), -1);
      }
      else
      {
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3.getReferer())).append("_").append(this.activity.currentAsset3.getValid()).append("_position").toString(), -1);
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.currentAsset3.getReferer())).append("_").append(this.activity.currentAsset3.getValid()).append("_playedTime").toString(), -1);
      }
      // Asset type 10 also has keys built from the intent's assetId and assetType; its position
      // key is reset only when the list holds more than one segment.
      if (this.activity.getIntent().getIntExtra("assetType", 0) == 10)
      {
        localEditor.putInt(new StringBuilder(String.valueOf(this.activity.getIntent().getLongExtra("assetId", 0L))).append("_").append(this.activity.getIntent().getIntExtra("assetType", 0)).append("_playedTime").toString(), -1);
        if ((this.activity.playList != null) && (this.activity.playList.size() > 1))
          localEditor.putInt(new StringBuilder(String.valueOf(this.activity.getIntent().getLongExtra("assetId", 0L))).append("_").append(this.activity.getIntent().getIntExtra("assetType", 0)).append("_position").toString(), -1);
      }
      // commit writes the resets synchronously, before the episode lookup starts.
      localEditor.commit();
    }
    // The result replaces assetItems2, and the old assetItems2 is also passed in as an argument.
    this.activity.assetItems2 = SolrQueryHelper.getEpisodesAfter(this.activity.getApplication(), this.activity.assetItem, this.activity.assetItems2);
    if ((this.activity.assetItems2 != null) && (this.activity.assetItems2.size() != 0))
    {
      this.activity.assetItem = ((AssetItem)this.activity.assetItems2.get(0));
      if (this.activity.assetItem != null)
      {
        VideoPlayerSWActivity.sendStatusMessage(this.activity, "即将播放：" + this.activity.assetItem.getDisplayName(this.activity.assetName));
        this.activity.playAsset(this.activity.assetItem, this.activity.resourceCode, false);
        // The history entry uses the new item's id, type, index and show time, but reads assetName
        // and assetImageUrl from the activity after playAsset has run.
        UserHistoryManager localUserHistoryManager = UserHistoryManager.getInstance();
        AssetInfo localAssetInfo = new AssetInfo();
        localAssetInfo.setAssetId(this.activity.assetItem.getAssetId());
        localAssetInfo.setAssetName(this.activity.assetName);
        localAssetInfo.setAssetType(this.activity.assetItem.getAssetType());
        localAssetInfo.setSmallPhoto(this.activity.assetImageUrl);
        localUserHistoryManager.addHistory(localAssetInfo, this.activity.getApplication(), this.activity.assetItem.getIdx(), this.activity.assetItem.getShowtime());
        // The request carries the item's type and id, the platform label, the app code resource
        // and a fixed "1".
        AssetRequestSender.sendRequest(this.activity.assetItem.getAssetType(), this.activity.assetItem.getAssetId(), "android", this.activity.getString(R.string.appcode), "1", this.activity.getApplication());
      }
      else
      {
        VideoPlayerSWActivity.sendStatusMessage(this.activity, "下一集视频获取失败");
        this.activity.finish();
      }
    }
    else
    {
      VideoPlayerSWActivity.sendStatusMessage(this.activity, "已播放至结尾");
      this.activity.finish();
    }
  }
}
