/*
 * Asks whether to resume from a saved point, or acts on the launch intent's
 * "isShowBreakPointPlayDialog" extra instead. A value of 0 shows the dialog, 1 plays the first
 * entry and 2 resumes at once; any other value does nothing. The dialog's buttons go to
 * ResumeRestartListener and ResumeContinueListener, and cancelling goes to ResumeCancelListener2.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;
import android.widget.Button;

import com.allavel.common.util.DateFormatter;

final class ResumePromptRunnable
  implements Runnable
{
  final int index;
  final int playedTime;
  final PlayerSetupRunnable owner;

  ResumePromptRunnable(PlayerSetupRunnable paramPlayerSetupRunnable, int paramInt1, int paramInt2)
  {
    this.owner = paramPlayerSetupRunnable;
    this.index = paramInt1;
    this.playedTime = paramInt2;
  }

  public final void run()
  {
    // The section number appears only when there is more than one entry, so index 1 reads "第 2 节".
    // The played time is formatted by DateFormatter.
    String str = this.owner.activity.playList.size() > 1 ? "上次收看到 第 " + (1 + this.index) + " 节 " + DateFormatter.formatTime(this.playedTime) + "，是否需要断点续播？" : "上次收看到 " + DateFormatter.formatTime(this.playedTime) + "，是否需要断点续播？";
    AlertDialog localAlertDialog = new AlertDialog.Builder(this.owner.activity).create();
    localAlertDialog.setTitle("示例播放器提示");
    localAlertDialog.setMessage(str);
    localAlertDialog.setButton("重新播放", new ResumeRestartListener(this));
    localAlertDialog.setButton2("续播", new ResumeContinueListener(this));
    localAlertDialog.setCancelable(true);
    localAlertDialog.setOnCancelListener(new ResumeCancelListener2(this));
    if (this.owner.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 0)
      localAlertDialog.show();
    else if (this.owner.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 1)
      this.owner.activity.playEpisode(0);
    else if (this.owner.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 2)
    {
      // The same steps as ResumeContinueListener, run without asking.
      this.owner.activity.loadingFlag = true;
      this.owner.activity.playedTime = this.playedTime;
      this.owner.activity.requestPlayback(this.index);
    }
    // -2 is the negative button, the one set with setButton2 ("续播"), so it gets the initial focus.
    // When the dialog was not shown, getButton can return null, hence the check.
    Button localButton = localAlertDialog.getButton(-2);
    if (localButton != null)
      localButton.requestFocus();
  }
}
