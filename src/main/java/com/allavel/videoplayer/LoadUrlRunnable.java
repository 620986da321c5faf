/*
 * Background step that reloads the segment at index without fetching flv info again. It shows the
 * loading indicator on the UI thread and resolves the segment's redirect on this thread. It then
 * posts ShowUrlRunnable with the result, which applies it to the player.
 */
package com.allavel.videoplayer;

import com.allavel.common.Logger;

final class LoadUrlRunnable
  implements Runnable
{
  final VideoPlayerSWActivity activity;
  final int index;

  LoadUrlRunnable(VideoPlayerSWActivity paramVideoPlayerSWActivity, int paramInt)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.index = paramInt;
  }

  @Override
  public final void run()
  {
    this.activity.runOnUiThread(new ShowLoadingRunnable(this));
    String str1 = this.activity.playList.get(this.index).url;
    String str2 = this.activity.resolveRedirect(str1, this.activity.currentAsset3);
    Logger.info(this.activity.logTag3, "loading " + this.activity.playList.get(this.index).url);
    this.activity.runOnUiThread(new ShowUrlRunnable(this, str2));
  }
}
