/*
 * Click handler that moves to the next playlist item. At the end of the list it chooses between
 * running the playback task, replaying the last item, or doing nothing.
 */
package com.allavel.videoplayer;

import android.view.View;

import com.allavel.common.Logger;

final class NextEpisodeClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  NextEpisodeClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    Logger.debug(this.activity.logTag3, "click Previous on position " + this.activity.playIndex);
    if (this.activity.playIndex + 1 < this.activity.playList.size())
    {
      this.activity.playIndex = (1 + this.activity.playIndex);
      this.activity.playFromIndex(this.activity.playIndex);
    }
    else if ((this.activity.assetItem == null) || (this.activity.assetItem.getAssetType() != 10) || (this.activity.playList.size() != 1))
    {
      if (this.activity.resumeSeek)
      {
        if (this.activity.seriesEnabled)
        {
          this.activity.videoView.stopPlayback();
          VideoPlayerSWActivity.runPlaybackTask(this.activity);
        }
      }
      else
      {
        this.activity.playIndex = (this.activity.playList.size() - 1);
        this.activity.playFromIndex(this.activity.playIndex);
      }
    }
  }
}
