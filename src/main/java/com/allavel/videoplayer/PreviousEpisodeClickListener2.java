/*
 * Click handler that steps back one playlist item. At the first item it asks for an earlier
 * episode through runRefreshTask when series mode is on.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.Logger;

final class PreviousEpisodeClickListener2
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  PreviousEpisodeClickListener2(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    Logger.debug(this.activity.logTag3, "click Previous on position " + this.activity.playIndex);
    // A playIndex of 0, or -1 when no position was saved, falls through to the episode check.
    if (this.activity.playIndex - 1 >= 0)
    {
      this.activity.playIndex = (-1 + this.activity.playIndex);
      this.activity.playFromIndex(this.activity.playIndex);
    }
    else if (this.activity.playIndex <= 0)
    {
      // Type 12 assets always refresh. Other types refresh only above episode 1 (idx greater than
      // 1) and otherwise show a short toast. Without seriesEnabled nothing happens.
      if (this.activity.seriesEnabled)
      {
        if (this.activity.assetItem.getAssetType() != 12)
        {
          if (this.activity.assetItem.getIdx() > 1)
          {
            this.activity.videoView.stopPlayback();
            VideoPlayerSWActivity.runRefreshTask(this.activity);
          }
          else
          {
            Toast.makeText(this.activity.activityContext, "已至第1集", 0).show();
          }
        }
        else
        {
          this.activity.videoView.stopPlayback();
          VideoPlayerSWActivity.runRefreshTask(this.activity);
        }
      }
    }
    else
    {
      this.activity.playIndex = 0;
      this.activity.playFromIndex(0);
    }
  }
}
