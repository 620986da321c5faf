/*
 * Handles the negative button of the play-URL failure dialog by finishing the player activity that
 * owns the dialog.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class FailExitClickListener implements DialogInterface.OnClickListener {
    private final PlayUrlFailDialogRunnable failDialog;

    FailExitClickListener(PlayUrlFailDialogRunnable failDialog) {
        this.failDialog = failDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        failDialog.activity.finish();
    }
}
