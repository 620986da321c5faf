/*
 * Handles the source chooser's retry button by calling loadAsset again with no asset item and the
 * dialog's retry URL.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceRetryClickListener implements DialogInterface.OnClickListener {
    private final SourceChooserDialogRunnable sourceDialog;

    SourceRetryClickListener(SourceChooserDialogRunnable sourceDialog) {
        this.sourceDialog = sourceDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sourceDialog.activity.loadAsset(null, sourceDialog.retryUrl, true);
    }
}
