/*
 * Error callback for an async load that only prints the exception's stack trace and changes no
 * player or activity state.
 */
package com.allavel.videoplayer;

import android.content.Context;

import com.allavel.common.async.AsyncErrorCallback;

final class LoadErrorCallback2 extends AsyncErrorCallback
{
  final VideoPlayerSWActivity activity;

  LoadErrorCallback2(VideoPlayerSWActivity paramVideoPlayerSWActivity)
  {
    this.activity = paramVideoPlayerSWActivity;
  }

  @Override
  public final void onError(Context paramContext, Exception paramException)
  {
    paramException.printStackTrace();
  }
}
