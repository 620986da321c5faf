package com.allavel.videoplayer;

import android.view.View;

/**
 * Series row of the settings dialog: closes the dialog if it is open, then opens the episode list
 * of the current asset.
 */
final class DismissSettingsClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    DismissSettingsClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A missing or already closed dialog is not dismissed again; the episode list opens in
        // either case.
        if (this.activity.settingDialog != null && this.activity.settingDialog.isShowing()) {
            this.activity.settingDialog.dismiss();
        }
        this.activity.showAssetList(this.activity.getCurrentAsset());
    }
}
