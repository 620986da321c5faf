/*
 * Click handler that calls toggleSkipPreambles, the same call the settings dialog makes for the
 * skip-preambles row.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SkipPreamblesClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  SkipPreamblesClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    VideoPlayerSWActivity.toggleSkipPreambles(this.activity);
  }
}
