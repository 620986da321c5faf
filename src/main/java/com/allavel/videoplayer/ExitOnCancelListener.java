package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Cancelling the resume prompt keeps the saved resume point, closes the dialog and ends the player
 * activity.
 */
final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final BreakpointResumeDialogRunnable activity;
    
    
    ExitOnCancelListener(final BreakpointResumeDialogRunnable activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Set before finish(), so onPause stores the saved playedTime instead of the current position.
        activity.initTask.activity.keepPlayedTime = true;
        dialog.dismiss();
        activity.initTask.activity.finish();
    }
}
