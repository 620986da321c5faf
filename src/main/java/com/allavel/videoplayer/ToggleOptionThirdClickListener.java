package com.allavel.videoplayer;

import android.view.View;

/**
 * Another click handler for switchDecoder, so more than one view shares the same switch.
 */
final class ToggleOptionThirdClickListener implements View.OnClickListener {
	final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionThirdClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.switchDecoder();
    }
}
