/*
 * Previous-button handler for WorldCup4SWActivity. It steps back one episode within the current
 * asset. At the first episode it moves to the previous asset in assetGrid and starts its episode
 * 0, or shows a toast when no earlier asset exists. It then restarts the control hide timer.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.VideoAsset;

final class PreviousClickListener3
  implements View.OnClickListener
{
  final WorldCup4SWActivity activity;

  PreviousClickListener3(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onClick(View paramView)
  {
    // For example, currentEpisode 2 becomes 1 and that episode is selected. At 0, the check 0-1 >=
    // 0 fails and the grid fallback runs.
    if ((this.activity.currentEpisode - 1 >= 0) && (this.activity.currentEpisode < this.activity.episodes.size()))
    {
      WorldCup4SWActivity localWorldCup4SWActivity3 = this.activity;
      localWorldCup4SWActivity3.currentEpisode = (-1 + localWorldCup4SWActivity3.currentEpisode);
      this.activity.selectEpisode(this.activity.currentEpisode);
    }
    else
    {
      // No earlier episode: fall back to the previous video in the grid
      this.activity.firstLoad = true;
      // firstLoad is set before this check, so it stays true even when only the first-video toast
      // is shown.
      if ((this.activity.currentAssetIndex - 1 >= 0) && (this.activity.currentAssetIndex < this.activity.assetGrid.getAdapter().getCount()))
      {
        this.activity.showToast("即将播放上一个视频");
        WorldCup4SWActivity localWorldCup4SWActivity2 = this.activity;
        localWorldCup4SWActivity2.currentAssetIndex = (-1 + localWorldCup4SWActivity2.currentAssetIndex);
        this.activity.currentAsset = ((VideoAsset)this.activity.assetGrid.getAdapter().getItem(this.activity.currentAssetIndex));
        // The current stream is stopped before selectEpisode(0) starts the newly chosen asset.
        this.activity.videoView.stopPlayback();
        this.activity.selectEpisode(0);
      }
      else
      {
        this.activity.showToast("当前已是第一个视频");
      }
    }
    this.activity.scheduleHideControls();
  }
}
