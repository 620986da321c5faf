/*
 * Error callback for the activity's asynchronous loads. A failure is reported only by printing its
 * stack trace; player state is not changed and the user is not told.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class LoadErrorHandler extends AsyncErrorCallback
{
  final VideoPlayerSWActivity_tcl activity;

  LoadErrorHandler(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
  }

  @Override
  public final void onError(Context paramContext, Exception paramException)
  {
    paramException.printStackTrace();
  }
}
