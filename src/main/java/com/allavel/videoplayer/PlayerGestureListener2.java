package com.allavel.videoplayer;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * Touch gestures: double tap switches the scale mode, and vertical swipes at the screen edges set
 * volume or brightness.
 */
final class PlayerGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final VideoPlayerV4Activity activity;
    
    
    PlayerGestureListener2(final VideoPlayerV4Activity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        // Full screen changes to mode 1, otherwise mode 0, so a double tap moves between the two.
        if (this.activity.fullscreen) {
            this.activity.applyScale(1);
        }
        else {
            this.activity.applyScale(0);
        }
        Logger.verbose(this.activity.logTag5, "onDoubleTap");
        return true;
    }
    
    @Override
    public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
    	// Cancels the pending hide so the overlay stays visible while swiping.
    	this.activity.hideHandler.removeMessages(0);
        final float x = e1.getX();
        final float y = e1.getY();
        final float rawY = e2.getRawY();
        final float rawX = e2.getRawX();
        // Mixes view-local coordinates from e1 with raw screen coordinates from e2; they match
        // only when the view sits at the origin.
        final float deltaX = x - rawX;
        final float deltaY = y - rawY;
        final Display defaultDisplay = this.activity.getWindowManager().getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        final int height = defaultDisplay.getHeight();
        Logger.verbose("onScroll", deltaX + " " + deltaY);
        // The swipe direction is decided only while not scrubbing; the larger axis wins, so
        // horizontal means seek and vertical means adjust.
        if (!this.activity.touchSeeking) {
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                this.activity.gestureScroll = true;
                this.activity.gestureFling = false;
            }
            else {
                this.activity.gestureScroll = false;
                this.activity.gestureFling = true;
            }
            this.activity.touchSeeking = true;
        }
        if (!this.activity.gestureScroll && this.activity.gestureFling) {
            this.activity.gestureFling = true;
            this.activity.gestureScroll = false;
            // The right third of the width controls volume, the left third controls brightness,
            // and the middle third does nothing.
            if (x > 2.0 * width / 3.0) {
            	// The delta is a fraction of the screen height; for example, 360 px on a 1080 px
            	// screen gives 0.33.
            	this.activity.adjustVolume(deltaY / height);
            }
            else if (x < width / 3.0) {
            	VideoPlayerV4Activity.adjustBrightness(this.activity, deltaY / height);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        Logger.verbose(this.activity.logTag5, "onSingleTapConfirmed");
        return true;
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        Logger.verbose(this.activity.logTag5, "onLongPress");
    }
}
