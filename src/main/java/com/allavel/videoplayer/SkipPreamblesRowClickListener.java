/*
 * Click handler for the skip-preambles row, with the same effect as SkipPreamblesClickListener.
 * Every click flips the setting.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SkipPreamblesRowClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  SkipPreamblesRowClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    VideoPlayerSWActivity.toggleSkipPreambles(this.activity);
  }
}
