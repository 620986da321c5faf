package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * Gesture handling for the live player; a double tap toggles between the two video scale modes.
 */
final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
	final KSLiveActivity activity;

	PlayerGestureListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Full screen switches to mode 1, otherwise to mode 0.
		if (activity.fullScreen) {
			activity.applyVideoScale(1);
		} else {
			activity.applyVideoScale(0);
		}
		Logger.d("KSLiveActivity", "onDoubleTap");
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Single taps and long presses do nothing.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
