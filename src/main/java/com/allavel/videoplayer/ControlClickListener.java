/*
 * Click handler that opens the player's settings panel through showSettings, whichever view was
 * clicked.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ControlClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  ControlClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.showSettings();
  }
}
