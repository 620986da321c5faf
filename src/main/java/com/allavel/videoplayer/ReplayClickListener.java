/*
 * Handles the restart button of the resume prompt by starting playback from segment 0, ignoring
 * the saved position and time.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class ReplayClickListener implements DialogInterface.OnClickListener {
    private final BreakpointResumeDialogRunnable breakpointDialog;

    ReplayClickListener(BreakpointResumeDialogRunnable breakpointDialog) {
        this.breakpointDialog = breakpointDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        breakpointDialog.initTask.activity.startPlayback(0);
    }
}
