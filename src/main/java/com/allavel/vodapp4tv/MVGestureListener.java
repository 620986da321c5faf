package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * Gesture handling for the MV content player; a double tap toggles between the two scale modes.
 */
final class MVGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MVContentPlayerActivity activity;

	MVGestureListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Mode 0 is full screen and 1 the other, as MVVideoViewListener uses them; a double tap
		// picks the mode not in use.
		if (activity.fullScreen) {
			activity.applyScale(1);
		} else {
			activity.applyScale(0);
		}
		Logger.d("MVContentPlayerActivity", "onDoubleTap");
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Single taps are consumed and do nothing.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
