/*
 * Click handler that toggles fullscreen with the same effect as FullscreenClickListener2. Every
 * click flips the state, whichever view fired it.
 */
package com.allavel.videoplayer;

import android.view.View;

final class FullscreenRowClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  FullscreenRowClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.toggleFullscreen();
  }
}
