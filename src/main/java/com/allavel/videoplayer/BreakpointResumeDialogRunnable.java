/*
 * Builds the resume prompt for a stream with saved progress, offering a restart or a resume at the
 * saved segment and time. The intent extra isShowBreakPointPlayDialog decides whether the dialog
 * is shown or a choice is made without asking. The two buttons hand off to ReplayClickListener and
 * ResumeClickListener, which reach the activity through initTask.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import com.allavel.common.util.DateFormatter;

final class BreakpointResumeDialogRunnable implements Runnable {
    final InitPlaybackRunnable initTask;
    final int position;
    final int playedTime;

    BreakpointResumeDialogRunnable(InitPlaybackRunnable initTask, int position, int playedTime) {
        this.initTask = initTask;
        this.position = position;
        this.playedTime = playedTime;
    }

    @Override
    public void run() {
        String message;
        // The segment number is shown only for multi-segment play lists; position is zero-based,
        // so position 2 reads as segment 3.
        if (initTask.activity.playList.size() > 1) {
            message = "上次收看到 第 " + (position + 1) + " 节 "
                + DateFormatter.formatDuration(playedTime) + "，是否需要断点续播？";
        } else {
            message = "上次收看到 " + DateFormatter.formatDuration(playedTime) + "，是否需要断点续播？";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(initTask.activity)
            .setTitle("星影提示")
            .setMessage(message)
            .setNegativeButton("重新播放", new ReplayClickListener(this))
            .setPositiveButton("续播", new ResumeClickListener(this));
        builder.setCancelable(true);
        // isShowBreakPointPlayDialog: 0 asks the user, 1 restarts, 2 resumes directly
        if (initTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 0) {
            // Cancel handling is attached only in this branch, because it is the only one that
            // shows the dialog.
            builder.setOnCancelListener(new ExitOnCancelListener(this));
            builder.show();
        } else if (initTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 1) {
            initTask.activity.startPlayback(0);
        } else if (initTask.activity.getIntent().getIntExtra("isShowBreakPointPlayDialog", 0) == 2) {
            // Same steps as ResumeClickListener: seekPending and playedTime are set before reset
            // and requestPlayback.
            initTask.activity.seekPending = true;
            initTask.activity.playedTime = playedTime;
            initTask.activity.videoView.reset();
            initTask.activity.requestPlayback(position);
        }
    }
}
