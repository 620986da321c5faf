/*
 * Gesture callbacks for the video screen: a double tap toggles full screen, a confirmed single tap
 * is consumed after logging, and a long press is only logged.
 */
package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

final class GestureListener2 extends GestureDetector.SimpleOnGestureListener {

	final WorldCupActivity activity;
	GestureListener2 (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
	}

	public final boolean onDoubleTap(MotionEvent motionevent)
	{
		Logger.info("WorldCupActivity", "onDoubleTap");
		activity.toggleFullScreen();
		// Returning true marks the double tap as handled.
		return true;
	}

	public final void onLongPress(MotionEvent motionevent)
	{
		Logger.info("WorldCupActivity", "onLongPress");
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionevent)
	{
		Logger.info("WorldCupActivity", "onSingleTapConfirmed");
		return true;
	}
}
