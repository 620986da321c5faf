/*
 * Click handler for stepping backwards. It first moves to the previous episode of the current
 * asset; when none is left, it moves to the previous asset in the grid and starts that asset's
 * first episode.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.VideoAsset;

final class PreviousVideoClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  PreviousVideoClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // For example, playIndex 3 with 5 episodes becomes 2, and at index 0 the else branch runs.
    if ((this.activity.playIndex - 1 >= 0) && (this.activity.playIndex < this.activity.episodes.size()))
    {
      WorldCupActivity localPlayerActivity = this.activity;
      localPlayerActivity.playIndex = (-1 + localPlayerActivity.playIndex);
      this.activity.selectEpisode(this.activity.playIndex);
    }
    else
    {
      // This is set before the grid check, so it is true even when no earlier asset exists.
      this.activity.needsFreshUrl = true;
      if ((this.activity.episodeIndex - 1 >= 0) && (this.activity.episodeIndex < this.activity.gridView.getAdapter().getCount()))
      {
        this.activity.showMessage("即将播放上一个视频");
        WorldCupActivity localPlayerActivity = this.activity;
        localPlayerActivity.episodeIndex = (-1 + localPlayerActivity.episodeIndex);
        this.activity.currentAsset = ((VideoAsset)this.activity.gridView.getAdapter().getItem(this.activity.episodeIndex));
        this.activity.videoView.reset();
        this.activity.selectEpisode(0);
      }
      else
      {
        this.activity.showMessage("当前已是第一个视频");
      }
    }
    this.activity.scheduleHideControllers();
  }
}
