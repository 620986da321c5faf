/*
 * Handles a source picked from the failure dialog's list. The item index becomes sourceIndex and
 * selects the URL at the same index in sourceUrls, so that array must line up with the labels
 * shown; loadAsset then receives it with no asset item.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class FailItemClickListener implements DialogInterface.OnClickListener {
    private final PlayUrlFailDialogRunnable failDialog;

    FailItemClickListener(PlayUrlFailDialogRunnable failDialog) {
        this.failDialog = failDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        failDialog.activity.dismissSettingDialog();
        failDialog.activity.sourceIndex = which;
        failDialog.activity.loadAsset(null, failDialog.sourceUrls[which], true);
    }
}
