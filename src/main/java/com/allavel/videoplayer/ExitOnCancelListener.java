package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Cancelling the resume prompt drops the pending resume, closes the dialog and ends the player
 * activity.
 */
final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final BreakpointResumeDialogRunnable activity;
    
    
    ExitOnCancelListener(final BreakpointResumeDialogRunnable activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Runs before finish() so the resume is cancelled while the activity is still alive.
        VideoPlayer4AliActivity.cancelResume(activity.initTask.activity);
        dialog.dismiss();
        activity.initTask.activity.finish();
    }
}
