/*
 * Focus listener for a control row that calls scheduleHideControls on focus gain or loss, only
 * while the activity's playing flag is set.
 */
package com.allavel.videoplayer;

import android.view.View;

final class PlaybackFocusRowListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  PlaybackFocusRowListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.playing)
      this.activity.scheduleHideControls();
  }
}
