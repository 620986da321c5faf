package com.allavel.kanba4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

/**
 * A double tap on the player toggles the expanded player; other gestures are consumed.
 */
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final KanbaNewActivity activity;

	VideoGestureListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		Logger.debug("KanbaNewActivity", "onDoubleTap");
		// This is a toggle, so a second double tap returns the player to its former size.
		activity.toggleVideoSize();
		return true;
	}

	/**
	 * Left empty so a long press does nothing.
	 */
	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// Single taps are reported as handled but do nothing here.
		return true;
	}
}
