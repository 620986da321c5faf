package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Goes fullscreen on the first tap; once fullscreen, a tap shows the controls.
 */
final class VideoClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  VideoClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    if (!this.activity.isFullScreen)
    {
      this.activity.toggleFullScreen();
      return;
    }
    this.activity.playButton.requestFocus();
    this.activity.showControllers();
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
  }
}
