/*
 * Handles the failure dialog's retry button by calling loadAsset again with no asset item and the
 * retry URL given to the dialog.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class FailRetryClickListener implements DialogInterface.OnClickListener {
    private final PlayUrlFailDialogRunnable failDialog;

    FailRetryClickListener(PlayUrlFailDialogRunnable failDialog) {
        this.failDialog = failDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        failDialog.activity.loadAsset(null, failDialog.retryUrl, true);
    }
}
