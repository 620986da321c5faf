package com.allavel.videoplayer;

import android.view.View;

/**
 * Switches to the next play source (step 10 of adjustSource); SettingDialog uses the same step.
 */
final class SeekForwardClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    SeekForwardClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.adjustSource(10);
    }
}
