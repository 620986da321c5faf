/*
 * Turns touch gestures on the player into scale, volume and brightness changes, and the
 * constructor used picks the target activity. With VideoPlayerSWActivity, double tap calls
 * applyScaleMode with 1 in fullscreen and 0 otherwise. A mainly vertical scroll changes volume or
 * brightness by the scroll distance as a fraction of screen height, a mainly horizontal one sets
 * seekNeeded, and single tap and long press only log. VideoPlayerSWActivity_tcl gets scaling and a
 * right-side volume swipe. With neither activity set, every callback does nothing.
 */
package com.allavel.videoplayer;

import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayerSWActivity activity;
    /**
     * Set only by the tcl constructor. When activity is null, each callback checks this field
     * next.
     */
    VideoPlayerSWActivity_tcl tclActivity;
    
    
    PlayerGestureListener(final VideoPlayerSWActivity activity){
        super();
        this.activity = activity;
    }

    PlayerGestureListener(VideoPlayerSWActivity_tcl activity) {
        this.activity = null;
        this.tclActivity = activity;
    }

    /**
     * ThirdPartyVideoPlayerActivity plays nothing itself, so no gesture does anything there.
     */
    PlayerGestureListener(ThirdPartyVideoPlayerActivity activity) {
        this.activity = null;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        if (this.activity == null) {
            if (this.tclActivity == null) {
                return false;
            }
            // Passes 1 in fullscreen and 0 otherwise, the same values as the VideoPlayerSWActivity
            // branch below.
            this.tclActivity.applyScale(this.tclActivity.fullscreen ? 1 : 0);
            return true;
        }
        if (this.activity.fullscreen) {
            this.activity.applyScaleMode(1);
        }
        else {
            this.activity.applyScaleMode(0);
        }
        Logger.verbose(this.activity.logTag3, "onDoubleTap");
        return true;
    }
    
    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (this.activity == null) {
            if (this.tclActivity != null) {
                onScroll(this.tclActivity, e1, e2);
            }
            // SimpleOnGestureListener.onScroll returns false, so scrolls are never reported as
            // consumed on any path.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    	// Cancels pending message 0 of hideHandler on every scroll step.
    	this.activity.hideHandler.removeMessages(0);
        final float x = e1.getX();
        final float y = e1.getY();
        final float rawY = e2.getRawY();
        final float rawX = e2.getRawX();
        // Each delta is the start point (getX/getY, relative to the view) minus the current raw
        // screen point, so a positive deltaY means the finger is above its start. Example: start y
        // 600 and current raw y 400 give deltaY 200.
        final float deltaX = x - rawX;
        final float deltaY = y - rawY;
        final Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        final int height = defaultDisplay.getHeight();
        Log.v("onScroll", deltaX + " " + deltaY);
        // The axis is chosen only while scrubbing is false, and startScrubbing is called right
        // after. Example: deltaX 120 and deltaY 30 pick the horizontal case, setting seekNeeded.
        if (!this.activity.scrubbing) {
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                this.activity.seekNeeded = true;
                this.activity.touchHandled = false;
            }
            else {
                this.activity.seekNeeded = false;
                this.activity.touchHandled = true;
            }
            VideoPlayerSWActivity.startScrubbing(this.activity);
        }
        // Vertical gestures only: the right third of the screen changes volume, the left third
        // brightness, and the middle third nothing. Example: width 1920 gives bands below 640 and
        // above 1280, and deltaY 270 on height 1080 passes 0.25.
        if (!this.activity.seekNeeded && this.activity.touchHandled) {
            this.activity.touchHandled = true;
            this.activity.seekNeeded = false;
            if (x > 2.0 * width / 3.0) {
            	VideoPlayerSWActivity.changeVolume(this.activity, deltaY / height);
            }
            else if (x < width / 3.0) {
            	VideoPlayerSWActivity.adjustBrightness(this.activity, deltaY / height);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        if (this.activity == null) {
            // Reports the tap as consumed only in tcl mode; the third-party mode returns false.
            return this.tclActivity != null;
        }
        Logger.verbose(this.activity.logTag3, "onSingleTapConfirmed");
        return true;
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        if (this.activity == null) {
            return;
        }
        Logger.verbose(this.activity.logTag3, "onLongPress");
    }

    /**
     * VideoPlayerSWActivity_tcl: a vertical swipe in the right third of the screen sets the volume;
     * the overlay hides 1 s after the last change.
     */
    private void onScroll(VideoPlayerSWActivity_tcl tclActivity, MotionEvent e1, MotionEvent e2) {
        float x = e1.getX();
        float deltaX = x - e2.getRawX();
        float deltaY = e1.getY() - e2.getRawY();
        Display display = tclActivity.getWindowManager().getDefaultDisplay();
        // Needs a mainly vertical move that starts right of two thirds of the width. Example:
        // deltaY 200 on a height of 1000 passes 0.2 to onVolumeSlide.
        if (Math.abs(deltaY) > Math.abs(deltaX) && x > 2.0 * display.getWidth() / 3.0) {
            // Removing and then re-posting message 0 restarts the 1000 ms delay on every
            // qualifying scroll step.
            tclActivity.controlHandler.removeMessages(0);
            tclActivity.controlHandler.sendEmptyMessageDelayed(0, 1000);
            tclActivity.onVolumeSlide(deltaY / display.getHeight());
        }
    }
}
