/*
 * A click calls forward on the activity's videoView, posts message 0 to handler2 if none is
 * pending, and calls scheduleHideControls while playing.
 */
package com.allavel.videoplayer;

import android.view.View;

final class FastForwardClickListener implements View.OnClickListener {
    final VideoPlayerSWActivity activity;
    
    
    FastForwardClickListener(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	this.activity.videoView.forward();
        // The hasMessages check keeps a second message 0 from being queued when one is already
        // waiting.
        if (!this.activity.handler2.hasMessages(0)) {
            this.activity.handler2.sendEmptyMessage(0);
        }
        if (this.activity.playing) {
            this.activity.scheduleHideControls();
        }
    }
}
