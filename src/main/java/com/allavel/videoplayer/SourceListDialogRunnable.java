/*
 * Builds a dialog listing the sources other than the activity's resourceCode.
 * SelectUrlClickListener handles item picks, SelectSourceClickListener the negative button and
 * FinishClickListener2 the positive button.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import java.util.List;

final class SourceListDialogRunnable
  implements Runnable
{
  final VideoPlayerSWActivity activity;
  final List sources;
  final String sourceCode;

  SourceListDialogRunnable(VideoPlayerSWActivity paramVideoPlayerSWActivity, List paramList, String paramString)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.sources = paramList;
    this.sourceCode = paramString;
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity.activityContext);
    // The list comes from namesExcluding, so the item positions passed to SelectUrlClickListener
    // count only the sources left after resourceCode is filtered out.
    localBuilder.setTitle("请选择以下来源观看");
    localBuilder.setItems(VideoPlayerSWActivity.namesExcluding(this.sources, this.activity.resourceCode), new SelectUrlClickListener(this)).setNegativeButton("重试", new SelectSourceClickListener(this)).setPositiveButton("返回", new FinishClickListener2(this)).show();
  }
}
