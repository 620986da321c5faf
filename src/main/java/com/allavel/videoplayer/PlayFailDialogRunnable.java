/*
 * Shows a dialog on the UI thread that lists other sources after playback fails. Choosing a
 * source, retry or back is handled by the three PlayFail listeners, which read names, urls and
 * resourceCode from this runnable. names and urls are parallel arrays: the tapped row's index
 * picks the URL at the same index.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

final class PlayFailDialogRunnable
  implements Runnable
{
  final String[] names;
  final String[] urls;
  final String resourceCode;
  final VideoPlayerSWActivity_tcl activity;

  PlayFailDialogRunnable(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, String[] paramArrayOfString1, String[] paramArrayOfString2, String paramString)
  {
    this.activity = paramVideoPlayerSWActivity_tcl;
    this.names = paramArrayOfString1;
    this.urls = paramArrayOfString2;
    this.resourceCode = paramString;
  }

  public final void run()
  {
    // The dialog is built on the activity's context field rather than on the activity itself.
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity.context);
    localBuilder.setTitle("请选择以下来源观看");
    localBuilder.setItems(this.names, new PlayFailSourceListener(this)).setPositiveButton("重试", new PlayFailRetryListener(this)).setNegativeButton("返回", new PlayFailExitListener(this)).show();
  }
}
