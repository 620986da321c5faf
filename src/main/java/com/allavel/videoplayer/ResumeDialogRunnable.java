/*
 * Decides on the UI thread how a saved position is used, based on the Intent's integer
 * "isShowBreakPointPlayDialog" extra. Mode 0, the default, shows a cancelable dialog whose buttons
 * restart or resume. Mode 1 restarts silently, mode 2 resumes silently, and any other value does
 * nothing.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import com.allavel.common.util.DateFormatter;

final class ResumeDialogRunnable
  implements Runnable
{
  final LoadIntentRunnable loader;
  final int playedTime;
  final int position;

  ResumeDialogRunnable(LoadIntentRunnable paramLoadIntentRunnable, int paramInt1, int paramInt2)
  {
    this.loader = paramLoadIntentRunnable;
    this.position = paramInt1;
    this.playedTime = paramInt2;
  }

  public final void run()
  {
    String str;
    // The part number appears only for lists with more than one item; position 1 is shown as part
    // 2. The time is formatted by DateFormatter.formatDuration.
    if (this.loader.activity.playList.size() > 1)
      str = "上次收看到 第 " + (1 + this.position) + " 节 " + DateFormatter.formatDuration(this.playedTime) + "，是否需要断点续播？";
    else
      str = "上次收看到 " + DateFormatter.formatDuration(this.playedTime) + "，是否需要断点续播？";
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.loader.activity).setTitle("星河提示").setMessage(str).setPositiveButton("重新播放", new RestartClickListener(this)).setNegativeButton("续播", new ResumeClickListener2(this));
    localBuilder.setCancelable(true);
    if (this.loader.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 0)
    {
      localBuilder.setOnCancelListener(new ResumeCancelListener(this));
      localBuilder.show();
    }
    else if (this.loader.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 1)
    {
      this.loader.activity.playFromIndex(0);
    }
    else if (this.loader.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 2)
    {
      // Mirrors ResumeClickListener2, so keep both in step when changing how resume works.
      this.loader.activity.needRefresh = true;
      this.loader.activity.playedTime = this.playedTime;
      this.loader.activity.playWithFetch(this.position);
    }
  }
}
