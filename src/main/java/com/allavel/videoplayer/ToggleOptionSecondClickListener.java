package com.allavel.videoplayer;

import android.view.View;

/**
 * Click handler that flips the setting handled by toggleSwitchOption on the owning activity.
 */
final class ToggleOptionSecondClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionSecondClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoPlayer4AliActivity.toggleSwitchOption(activity);
    }
}
