/*
 * Whenever the attached view gains or loses focus, this listener calls scheduleHideController on
 * VideoPlayer4AliActivity; it skips the call while autoHideEnabled is false.
 */
package com.allavel.videoplayer;

import android.view.View;

final class AutoHideFocusSecondListener implements View.OnFocusChangeListener {
    final VideoPlayer4AliActivity activity;
    
    
    AutoHideFocusSecondListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
    	if (this.activity.autoHideEnabled) {
            this.activity.scheduleHideController();
        }
    }
}
