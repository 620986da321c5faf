package com.allavel.videoplayer;

import android.view.View;

/**
 * Switches to the previous play source (step -10 of adjustSource); SettingDialog uses the same step.
 */
final class SeekBackwardClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    SeekBackwardClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.adjustSource(-10);
    }
}
