package com.allavel.videoplayer;

import android.view.View;

/**
 * Click handler that switches between the hardware and software player (switchDecoder).
 */
final class ToggleOptionSecondClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionSecondClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.switchDecoder();
    }
}
