/*
 * Click handler that calls switchSource with step -10, the same call the settings dialog's left
 * key makes on the source row.
 */
package com.allavel.videoplayer;

import android.view.View;

final class RewindClickListener3
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  RewindClickListener3(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    VideoPlayerSWActivity.switchSource(this.activity, -10);
  }
}
