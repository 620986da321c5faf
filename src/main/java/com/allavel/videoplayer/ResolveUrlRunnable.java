/*
 * Resolves the play-list entry at index into a playable URL with getRedirectedUrl and the current
 * video info. It shows the loading panel first, then passes the URL to ApplyUrlRunnable on the UI
 * thread. Both helper runnables read index and activity from this object.
 */
package com.allavel.videoplayer;

import com.allavel.common.Logger;

final class ResolveUrlRunnable implements Runnable
{
  final int index;
  final VideoPlayerSWActivity_tcl activity;

  ResolveUrlRunnable(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
    this.index = paramInt;
  }

  public final void run()
  {
    this.activity.runOnUiThread(new ShowLoadingRunnable3(this));
    String title = activity.playList.get(this.index).title;
    String str = this.activity.getRedirectedUrl(title, activity.currentAsset4);
    Logger.log(activity.logTag4, "loading " + activity.playList.get(this.index).title);
    this.activity.runOnUiThread(new ApplyUrlRunnable(this, str));
  }
}
