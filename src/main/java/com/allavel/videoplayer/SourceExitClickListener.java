/*
 * Handles the back button of the source chooser by finishing the player activity reached through
 * the dialog runnable.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceExitClickListener implements DialogInterface.OnClickListener {
    private final SourceChooserDialogRunnable sourceDialog;

    SourceExitClickListener(SourceChooserDialogRunnable sourceDialog) {
        this.sourceDialog = sourceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sourceDialog.activity.finish();
    }
}
