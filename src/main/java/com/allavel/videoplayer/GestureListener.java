package com.allavel.videoplayer;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * Touch gestures of CloudPushPlayerV4Activity: a double tap switches the scale mode, a vertical
 * swipe in the right third of the screen sets the volume.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final CloudPushPlayerV4Activity activity;

	GestureListener(CloudPushPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		if (activity.isFullScreen) {
			activity.applyVideoScale(1);
		} else {
			activity.applyVideoScale(0);
		}
		Logger.log(activity.logTag, "onDoubleTap");
		// Returning true consumes the double tap.
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float x = e1.getX();
		float deltaX = x - e2.getRawX();
		float deltaY = e1.getY() - e2.getRawY();
		// Only mainly vertical swipes that start in the right third count: on a 1920 px wide
		// screen, x must exceed 1280.
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The delta is a fraction of the screen height; the volume overlay hides 1 s after the
		// last change.
		if (Math.abs(deltaY) > Math.abs(deltaX) && x > 2.0 * display.getWidth() / 3.0) {
			// Removing the queued message first pushes the hide back by 1 s on every scroll event.
			activity.volumeHandler.removeMessages(0);
			activity.volumeHandler.sendEmptyMessageDelayed(0, 1000);
			// A swipe up gives a positive delta: 360 px on a 1080 px high screen passes about
			// 0.33.
			activity.adjustVolume(deltaY / display.getHeight());
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		Logger.log(activity.logTag, "onSingleTapConfirmed");
		return true;
	}
}
