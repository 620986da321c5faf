/*
 * Rewind button of VideoPlayerV4Activity. It starts the handler4 progress loop unless message 0 is
 * already pending, and restarts the controller hide only while playing is set.
 */
package com.allavel.videoplayer;

import android.view.View;

final class RewindSeekClickListener implements View.OnClickListener {
    final VideoPlayerV4Activity activity;
    
    
    RewindSeekClickListener(final VideoPlayerV4Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	this.activity.videoView.rewind();
        if (!this.activity.handler4.hasMessages(0)) {
            this.activity.handler4.sendEmptyMessage(0);
        }
        if (this.activity.playing) {
            this.activity.scheduleHide();
        }
    }
}
