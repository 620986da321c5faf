/*
 * Focus listener that calls rescheduleHideSettings on every focus change, gained or lost. Each
 * move between settings rows therefore pushes the hide back.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SettingsFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  SettingsFocusListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    VideoPlayerSWActivity.rescheduleHideSettings(this.activity);
  }
}
