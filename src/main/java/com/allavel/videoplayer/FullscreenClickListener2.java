/*
 * Click handler that toggles fullscreen on the player activity. FullscreenRowClickListener and the
 * settings dialog's left and right keys make the same call.
 */
package com.allavel.videoplayer;

import android.view.View;

final class FullscreenClickListener2
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  FullscreenClickListener2(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.toggleFullscreen();
  }
}
