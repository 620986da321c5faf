/*
 * Moves a player activity on to the next episode when run. It first resets the saved position and
 * played-time entries for the video that ended. It then asks the episode query helper for the
 * episodes after the current one and finishes the activity if none come back. Otherwise it makes
 * the first returned episode current, shows a status message, starts playback, adds the episode to
 * the user history and sends an asset request. All of this state lives in fields on the activity,
 * which this class reads and overwrites.
 */
package com.allavel.videoplayer;

import android.content.SharedPreferences;

import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.AssetRequestSender;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.R;

final class NextEpisodeRunnable
  implements Runnable
{
  final CloudPushPlayerV4Activity activity;

  NextEpisodeRunnable(CloudPushPlayerV4Activity playerActivity)
  {
    this.activity = playerActivity;
  }

  @Override
  public final void run()
  {
    if (this.activity.currentVideo != null)
    {
      // Reset the saved progress of the video that just ended
      SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getString(R.string.video_progress_settings), 0).edit();
      editor.putInt(this.activity.currentVideo.getReferer() + "_" + this.activity.currentVideo.getValid() + "_position", -1);
      editor.putInt(this.activity.currentVideo.getReferer() + "_" + this.activity.currentVideo.getValid() + "_playedTime", -1);
      editor.commit();
    }
    // The result replaces the activity's episode list, and a null or empty result ends the player.
    this.activity.episodes = SolrQueryHelper.getEpisodesAfter(this.activity.getApplication(), this.activity.currentEpisode, this.activity.episodes);
    if ((this.activity.episodes == null) || (this.activity.episodes.size() == 0))
    {
      this.activity.finish();
      return;
    }
    this.activity.currentEpisode = ((AssetItem)this.activity.episodes.get(0));
    // A null first entry counts as a failed fetch: the activity shows a failure message and closes
    // without playing.
    if (this.activity.currentEpisode == null)
    {
      this.activity.sendVideoUrlMessage("下一集视频获取失败");
      this.activity.finish();
      return;
    }
    this.activity.sendVideoUrlMessage("即将播放：" + this.activity.currentEpisode.getDisplayName(this.activity.videoName));
    this.activity.playEpisode(this.activity.currentEpisode, this.activity.episodeKey, false);
    UserHistoryManager historyManager = UserHistoryManager.getInstance();
    // The history entry mixes two sources: the series name and image come from the activity, while
    // the asset id and type come from the new episode.
    AssetInfo assetInfo = new AssetInfo();
    assetInfo.setAssetId(this.activity.currentEpisode.getAssetId());
    assetInfo.setAssetName(this.activity.videoName);
    assetInfo.setAssetType(this.activity.currentEpisode.getAssetType());
    assetInfo.setSmallPhoto(this.activity.videoImageUrl);
    historyManager.addHistory(assetInfo, this.activity.getApplication(), this.activity.currentEpisode.getIdx(), this.activity.currentEpisode.getShowtime());
    AssetRequestSender.sendRequest(this.activity.currentEpisode.getAssetType(), this.activity.currentEpisode.getAssetId(), "android", this.activity.getString(R.string.appcode), "1", this.activity.getApplication());
  }
}
