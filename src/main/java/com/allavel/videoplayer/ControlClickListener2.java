/*
 * Click listener that opens the activity's settings panel for whatever view it is attached to.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ControlClickListener2
  implements View.OnClickListener
{
  private final VideoPlayerSWActivity_tcl activity;

  ControlClickListener2(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
  }

  public final void onClick(View paramView)
  {
    this.activity.showSettings();
  }
}
