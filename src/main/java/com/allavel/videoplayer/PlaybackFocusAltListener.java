/*
 * Focus listener that calls scheduleHideControls on any focus change, gained or lost, but only
 * while playing. When not playing, no hide is scheduled.
 */
package com.allavel.videoplayer;

import android.view.View;

final class PlaybackFocusAltListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  PlaybackFocusAltListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.playing)
      this.activity.scheduleHideControls();
  }
}
