/*
 * Focus listener with the same behaviour as PlaybackFocusAltListener. Each focus change during
 * playback reschedules hiding of the controls, and nothing happens otherwise.
 */
package com.allavel.videoplayer;

import android.view.View;

final class PlaybackFocusListener
  implements View.OnFocusChangeListener
{
  final VideoPlayerSWActivity activity;

  PlaybackFocusListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (this.activity.playing)
      this.activity.scheduleHideControls();
  }
}
