package com.allavel.videoplayer;

import android.view.View;

/**
 * Another click handler for toggleSwitchOption, so more than one view shares the same flip.
 */
final class ToggleOptionThirdClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionThirdClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoPlayer4AliActivity.toggleSwitchOption(activity);
    }
}
