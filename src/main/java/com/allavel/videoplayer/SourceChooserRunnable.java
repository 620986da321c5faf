/*
 * Shows a dialog listing the other sources when the chosen one has no video. Picking an item plays
 * that source, the negative button retries sourceCode, and the positive button closes the
 * activity.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import java.util.List;

final class SourceChooserRunnable
  implements Runnable
{
  final VideoPlayerSWActivity activity;
  final List sources;
  final String sourceCode;

  SourceChooserRunnable(VideoPlayerSWActivity paramVideoPlayerSWActivity, List paramList, String paramString)
  {
    this.activity = paramVideoPlayerSWActivity;
    this.sources = paramList;
    this.sourceCode = paramString;
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity.activityContext);
    localBuilder.setTitle("当前选择的来源暂无该视频，请选择其他来源");
    // The item listener indexes urlsExcluding with the same sources and resourceCode, so both
    // helpers must filter and order entries alike for positions to match.
    localBuilder.setItems(VideoPlayerSWActivity.namesExcluding(this.sources, this.activity.resourceCode), new SourceItemClickListener2(this)).setNegativeButton("重试", new RetryChoiceListener(this)).setPositiveButton("返回", new BackClickListener(this)).show();
  }
}
