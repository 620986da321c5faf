/*
 * Click handler for WorldCup4SWActivity that flips defaultScreenMode, swaps the fullscreen button
 * icon to match, and rescales the video through applyVideoScale using the new mode.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class FullscreenToggleListener3
  implements View.OnClickListener
{
  final WorldCup4SWActivity activity;

  FullscreenToggleListener3(WorldCup4SWActivity paramWorldCup4SWActivity)
  {
    this.activity = paramWorldCup4SWActivity;
  }

  public final void onClick(View paramView)
  {
    // The hide timer restarts only while playing, so the controls stay visible when paused.
    if (this.activity.playing)
      this.activity.scheduleHideControls();
    this.activity.defaultScreenMode = (!this.activity.defaultScreenMode);
    if (this.activity.defaultScreenMode)
      this.activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
    else
      this.activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
    // When videoView is null the flag and icon still change, but no scaling is applied.
    if (this.activity.defaultScreenMode)
    {
      if (this.activity.videoView != null)
        WorldCup4SWActivity.applyVideoScale(this.activity, true);
    }
    else if (this.activity.videoView != null)
    {
      WorldCup4SWActivity.applyVideoScale(this.activity, false);
    }
  }
}
