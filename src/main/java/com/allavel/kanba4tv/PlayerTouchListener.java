/*
 * Touching the video view does what PlayerClickListener does on a click: enter full screen, or in
 * full screen focus the play button and show the controls.
 */
package com.allavel.kanba4tv;

import android.view.MotionEvent;
import android.view.View;

import com.allavel.common.Logger;

final class PlayerTouchListener implements View.OnTouchListener {
    final KanbaNew4SWActivity activity;

    PlayerTouchListener(KanbaNew4SWActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        Logger.debug("KanbaNew4SWActivity", "mVideoView onTouch--");
        if (!this.activity.isFullScreen) {
            this.activity.toggleFullScreen();
        } else {
            this.activity.playButton.requestFocus();
            this.activity.showControls();
            if (this.activity.isPlaying)
                this.activity.scheduleHideControls();
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
