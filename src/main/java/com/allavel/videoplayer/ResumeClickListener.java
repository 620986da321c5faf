/*
 * Handles the resume button of the resume prompt.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ResumeClickListener implements DialogInterface.OnClickListener {
    private final BreakpointResumeDialogRunnable breakpointDialog;

    ResumeClickListener(BreakpointResumeDialogRunnable breakpointDialog) {
        this.breakpointDialog = breakpointDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // seekPending and playedTime are set before reset and requestPlayback, so the saved time
        // is in place when the saved segment is requested.
        breakpointDialog.initTask.activity.seekPending = true;
        breakpointDialog.initTask.activity.playedTime = breakpointDialog.playedTime;
        breakpointDialog.initTask.activity.videoView.reset();
        breakpointDialog.initTask.activity.requestPlayback(breakpointDialog.position);
    }
}
