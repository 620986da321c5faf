package com.allavel.videoplayer;

import android.view.View;

/**
 * Click handler that flips the option handled by toggleOption on the owning activity.
 */
final class ToggleOptionClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    ToggleOptionClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoPlayer4AliActivity.toggleOption(activity);
    }
}
