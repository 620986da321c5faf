package com.allavel.kanba4tv;

import android.view.View;

/**
 * Schedules hiding the controls whenever the focus changes while playing.
 */
final class ViewFocusListener implements View.OnFocusChangeListener {
    final KanbaNew4SWActivity activity;

    ViewFocusListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    /**
     * Auto-hide is only scheduled while playing, so a paused player keeps its controls on screen.
     */
    public final void onFocusChange(View view, boolean hasFocus) {
        if (activity.isPlaying) {
            activity.scheduleHideControls();
        }
    }
}
