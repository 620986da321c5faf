/*
 * Shows a dialog on the UI thread when the chosen source has no copy of the video, listing other
 * sources. Row, retry and back clicks go to the three SourceFail listeners, which read names, urls
 * and resourceCode from here. names and urls are parallel arrays indexed by the tapped row.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

final class SourceFailDialogRunnable
  implements Runnable
{
  final String[] names;
  final String[] urls;
  final String resourceCode;
  final VideoPlayerSWActivity_tcl activity;

  SourceFailDialogRunnable(VideoPlayerSWActivity_tcl paramVideoPlayerSWActivity_tcl, String[] paramArrayOfString1, String[] paramArrayOfString2, String paramString)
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
    localBuilder.setTitle("当前选择的来源暂无该视频，请选择其他来源");
    localBuilder.setItems(this.names, new SourceFailSourceListener(this)).setPositiveButton("重试", new SourceFailRetryListener(this)).setNegativeButton("返回", new SourceFailExitListener(this)).show();
  }
}
