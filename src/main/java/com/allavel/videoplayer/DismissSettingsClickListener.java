package com.allavel.videoplayer;

import android.view.View;

/**
 * Closes the settings dialog if it is open, then replays the current asset so changed settings
 * take effect.
 */
final class DismissSettingsClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    DismissSettingsClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A missing or already closed dialog is not dismissed again; playback restarts in either
        // case.
        if (this.activity.settingDialog != null && this.activity.settingDialog.isShowing()) {
            this.activity.settingDialog.dismiss();
        }
        this.activity.playAssetItem(this.activity.getCurrentAsset());
    }
}
