/*
 * Click handler for the decoder row, with the same effect as SwDecoderClickListener. Every click
 * calls switchDecoder once.
 */
package com.allavel.videoplayer;

import android.view.View;

final class SwDecoderRowClickListener
  implements View.OnClickListener
{
  final VideoPlayerSWActivity activity;

  SwDecoderRowClickListener(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  public final void onClick(View paramView)
  {
    VideoPlayerSWActivity.switchDecoder(this.activity);
  }
}
