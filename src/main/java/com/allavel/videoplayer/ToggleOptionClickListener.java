/*
 * A click on any view this listener is set on calls toggleSkipPreambles, the same call
 * SettingDialog makes for left or right on its skip-preambles row.
 */
package com.allavel.videoplayer;

import android.view.View;

/**
 * Click handler that flips the skip-preambles option (toggleSkipPreambles).
 */
final class ToggleOptionClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.toggleSkipPreambles();
    }
}
