/*
 * Any focus change on the attached view, gained or lost, calls scheduleHideController on
 * VideoPlayer4AliActivity, but only while its autoHideEnabled flag is true.
 */
package com.allavel.videoplayer;

import android.view.View;

final class AutoHideFocusListener implements View.OnFocusChangeListener {
    final VideoPlayer4AliActivity activity;
    
    
    AutoHideFocusListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (activity.autoHideEnabled) {
            activity.scheduleHideController();
        }
    }
}
