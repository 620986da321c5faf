package com.allavel.videoplayer;

import android.view.View;

/**
 * Second click handler for the same skip-preambles flip (toggleSkipPreambles), so two views
 * share one behaviour.
 */
final class ToggleOptionAltClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionAltClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.toggleSkipPreambles();
    }
}
