package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final WorldCup4SWActivity activity;

	GestureListener(WorldCup4SWActivity worldcup4swactivity) {
		super();
		activity = worldcup4swactivity;
	}

	/**
	 * Double tap toggles fullscreen and consumes the event.
	 */
	public final boolean onDoubleTap(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onDoubleTap");
		activity.toggleFullscreen();
		return true;
	}

	public final void onLongPress(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onLongPress");
	}

	/**
	 * A single tap is consumed with no action.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onSingleTapConfirmed");
		return true;
	}
}
