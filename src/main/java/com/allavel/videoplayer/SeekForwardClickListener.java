package com.allavel.videoplayer;

import android.view.View;

/**
 * Seeks forward by 10 in the unit used by seekBy; SettingDialog uses the same step.
 */
final class SeekForwardClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    SeekForwardClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        VideoPlayer4AliActivity.seekBy(activity, 10);
    }
}
