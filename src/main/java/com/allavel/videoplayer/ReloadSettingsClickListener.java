package com.allavel.videoplayer;

import android.view.View;

/**
 * Closes the settings dialog if it is open, then shows the episode list of the current asset.
 */
final class ReloadSettingsClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  ReloadSettingsClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    if ((this.activity.settingsDialog != null) && (this.activity.settingsDialog.isShowing()))
      this.activity.settingsDialog.dismiss();
    this.activity.showAssetList(this.activity.getCurrentAsset());
  }
}
