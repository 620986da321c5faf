package com.allavel.kanba4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * A double tap on the player toggles the expanded player; other gestures are consumed.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final KanbaNew4SWActivity activity;

	GestureListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		Logger.debug("KanbaNew4SWActivity", "onDoubleTap");
		activity.toggleFullScreen();
		// Returning true consumes the double tap so it is not handled further.
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// Single taps are consumed with no action. Long presses likewise do nothing.
		return true;
	}
}
