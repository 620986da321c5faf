/*
 * Click handler for the WorldCupActivity video. Outside fullscreen a click only toggles
 * fullscreen. In fullscreen it focuses playButton, shows the controllers and arms the hide timer
 * only while isPlaying, so the controls stay visible when paused.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class VideoViewClickListener
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  VideoViewClickListener(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  public final void onClick(View paramView)
  {
    Logger.debug("WorldCupActivity", "setOnClickListener--");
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
