package com.allavel.videoplayer;

import android.view.View;

/**
 * Rewinds, then makes sure the progress loop is running so the seek bar follows.
 */
final class RewindClickListener2 implements View.OnClickListener {
    final VideoPlayerSWActivity activity;
    
    
    RewindClickListener2(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	this.activity.videoView.rewind();
        if (!this.activity.handler2.hasMessages(0)) {
            this.activity.handler2.sendEmptyMessage(0);
        }
        // Auto-hide is only scheduled during playback; when paused the controls stay on screen.
        if (this.activity.playing) {
            this.activity.scheduleHideControls();
        }
    }
}
