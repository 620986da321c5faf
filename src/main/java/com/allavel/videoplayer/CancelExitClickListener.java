/*
 * Click handler that closes the player activity with RESULT_CANCELED (0). The result is set before
 * finish() so the caller receives it.
 */
package com.allavel.videoplayer;

import android.view.View;

final class CancelExitClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  CancelExitClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
