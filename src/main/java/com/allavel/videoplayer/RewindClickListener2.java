/*
 * A click rewinds the video, posts message 0 to the activity's update handler if none is pending,
 * and schedules the controls to hide while playing. It serves VideoPlayerSWActivity or
 * VideoPlayerSWActivity_tcl, each with its own handler and hide method, and the constructor
 * decides which.
 */
package com.allavel.videoplayer;

import android.view.View;

final class RewindClickListener2 implements View.OnClickListener {
    final VideoPlayerSWActivity activity;
    VideoPlayerSWActivity_tcl tclActivity;
    
    
    RewindClickListener2(final VideoPlayerSWActivity activity){
        this.activity = activity;
    }

    RewindClickListener2(VideoPlayerSWActivity_tcl activity) {
        this.activity = null;
        this.tclActivity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // tclActivity is tested first because activity is null in that mode.
        if (this.tclActivity != null) {
            this.tclActivity.videoView.rewind();
            // hasMessages keeps a second message 0 from being queued.
            if (!this.tclActivity.handler3.hasMessages(0)) {
                this.tclActivity.handler3.sendEmptyMessage(0);
            }
            if (this.tclActivity.playing) {
                this.tclActivity.scheduleHideController();
            }
            return;
        }
    	this.activity.videoView.rewind();
        if (!this.activity.handler2.hasMessages(0)) {
            this.activity.handler2.sendEmptyMessage(0);
        }
        if (this.activity.playing) {
            this.activity.scheduleHideControls();
        }
    }
}
