/*
 * Click handler that flips the activity's isDefaultScreen flag, swaps the fullscreen button image
 * to match, and rescales the video through WorldCupActivity.setVideoScale with the new flag.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class FullscreenToggleListener4 
  implements View.OnClickListener
{
  final WorldCupActivity activity;

  FullscreenToggleListener4(WorldCupActivity paramWorldCupActivity)
  {
    this.activity = paramWorldCupActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Restarts the controller auto-hide timer only while playing, so the click keeps the controls
    // visible.
    if (this.activity.isPlaying)
      this.activity.scheduleHideControllers();
    WorldCupActivity localPlayerActivity = this.activity;
    boolean isDefaultScreen = false;
    if (!localPlayerActivity.isDefaultScreen)
      isDefaultScreen = true;
    localPlayerActivity.isDefaultScreen = isDefaultScreen;
    if (this.activity.isDefaultScreen)
      this.activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
    else
      this.activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
    // Scaling is skipped when videoView is null, but the flag and the icon still change.
    if (this.activity.isDefaultScreen)
    {
      if (this.activity.videoView != null)
        WorldCupActivity.setVideoScale(this.activity, true);
    }
    else if (this.activity.videoView != null)
      WorldCupActivity.setVideoScale(this.activity, false);
  }
}
