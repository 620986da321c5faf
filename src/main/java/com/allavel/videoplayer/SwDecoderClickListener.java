/*
 * Click handler that calls switchDecoder, the same call the settings dialog's left and right keys
 * make on the decoder row.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SwDecoderClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  SwDecoderClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    VideoPlayerSWActivity.switchDecoder(this.activity);
  }
}
