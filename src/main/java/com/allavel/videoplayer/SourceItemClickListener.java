/*
 * Handles a pick from the source chooser list. After the setting dialog is dismissed, the clicked
 * index becomes sourceIndex and selects the URL in sourceUrls, which loadAsset receives with no
 * asset item.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceItemClickListener implements DialogInterface.OnClickListener {
    private final SourceChooserDialogRunnable sourceDialog;

    SourceItemClickListener(SourceChooserDialogRunnable sourceDialog) {
        this.sourceDialog = sourceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sourceDialog.activity.dismissSettingDialog();
        sourceDialog.activity.sourceIndex = which;
        sourceDialog.activity.loadAsset(null, sourceDialog.sourceUrls[which], true);
    }
}
