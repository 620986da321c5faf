/*
 * Runs on the UI thread to settle the resume offer from PlayerStartTask, carrying the saved
 * section index and played time for the listeners it builds. The isShowBreakPointPlayDialog intent
 * extra chooses between asking the user, starting over and resuming straight away.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import com.allavel.common.util.DateFormatter;

final class ResumeDialogTask implements Runnable {
    final PlayerStartTask parentTask;
    final int sectionIndex;
    final int playedTime;

    ResumeDialogTask(PlayerStartTask parentTask, int sectionIndex, int playedTime) {
        this.parentTask = parentTask;
        this.sectionIndex = sectionIndex;
        this.playedTime = playedTime;
    }

    @Override
    public final void run() {
        String displayText;
        if (this.parentTask.activity.playList.size() > 1) {
            // The section is named only when there are several; sectionIndex 1 is shown as section
            // 2, followed by the formatted played time.
            displayText = "上次收看到 第 " + (this.sectionIndex + 1) + " 节 " + DateFormatter.formatTime(this.playedTime) + "，是否需要断点续播？";
        } else {
            displayText = "上次收看到 " + DateFormatter.formatTime(this.playedTime) + "，是否需要断点续播？";
        }

        android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(this.parentTask.activity)).setTitle("星河提示").setMessage(displayText).setNegativeButton("重新播放", new ResumeDialogNegativeListener(this)).setPositiveButton("续播", new ResumeDialogPositiveListener(this));
        builder.setCancelable(true);
        // Value 0, which is also the default when the extra is absent, shows a cancelable dialog
        // with restart and resume buttons. Any value other than 0, 1 or 2 does nothing.
        if (this.parentTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 0) {
            builder.setOnCancelListener(new ResumeDialogCancelListener(this));
            builder.show();
        } else if (this.parentTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 1) {
            // Value 1 plays from the first section without asking.
            this.parentTask.activity.selectEpisode(0);
        } else if (this.parentTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 2) {
            // Value 2 resumes at the saved section and time without asking, the same steps as
            // ResumeDialogPositiveListener.
            this.parentTask.activity.needReload = true;
            this.parentTask.activity.playedTime = this.playedTime;
            this.parentTask.activity.videoView.reset();
            this.parentTask.activity.loadEpisode(this.sectionIndex);
        }

    }
}
