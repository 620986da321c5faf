/*
 * Fast-forwards VideoPlayerV4Activity's view and posts message 0 to handler4 only when none is
 * queued, avoiding duplicates. While playing, it calls scheduleHide to restart the controller's
 * auto-hide.
 */
package com.allavel.videoplayer;

import android.view.View;

final class ForwardSeekClickListener implements View.OnClickListener {
    final VideoPlayerV4Activity activity;
    
    
    ForwardSeekClickListener(final VideoPlayerV4Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	this.activity.videoView.fastForward();
        if (!this.activity.handler4.hasMessages(0)) {
            this.activity.handler4.sendEmptyMessage(0);
        }
        if (this.activity.playing) {
            this.activity.scheduleHide();
        }
    }
}
