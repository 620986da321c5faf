/*
 * Whenever the attached view gains or loses focus, this listener calls scheduleHideControls on
 * VideoPlayerSWActivity; it skips the call while the activity's playing flag is false.
 */
package com.allavel.videoplayer;

import android.view.View;

final class AutoHideFocusFourthListener implements View.OnFocusChangeListener {
    final VideoPlayerSWActivity activity;
    
    
    AutoHideFocusFourthListener(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
    	if (this.activity.playing) {
            this.activity.scheduleHideControls();
        }
    }
}
