/*
 * Holds VideoPlayer4AliActivity and, on a click of any view it is set on, calls showSettingDialog;
 * the clicked view itself is not read.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Click handler that opens the settings dialog.
 */
final class ResetClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ResetClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.showSettingDialog();
    }
}
