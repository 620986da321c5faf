/*
 * Gesture callbacks shared by three player screens. Each constructor fills exactly one of the
 * three activity fields. A double tap toggles full screen on that screen, while a long press or a
 * confirmed single tap only logs.
 */
package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final WorldCup4SWActivity activity;
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity news4SWActivity;

	GestureListener(WorldCup4SWActivity worldcup4swactivity) {
		super();
		activity = worldcup4swactivity;
		newsActivity = null;
		news4SWActivity = null;
	}

	GestureListener(KSNewsActivity newsActivity) {
		activity = null;
		this.newsActivity = newsActivity;
		news4SWActivity = null;
	}

	GestureListener(KSNews4SWActivity news4SWActivity) {
		activity = null;
		newsActivity = null;
		this.news4SWActivity = news4SWActivity;
	}

	/**
	 * The two news screens are checked first, and WorldCup4SWActivity is the fallback. Returning
	 * true consumes the double tap.
	 */
	public final boolean onDoubleTap(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onDoubleTap");
		if (newsActivity != null) {
			newsActivity.toggleFullScreen();
		} else if (news4SWActivity != null) {
			news4SWActivity.toggleFullscreen();
		} else {
			activity.toggleFullscreen();
		}
		return true;
	}

	public final void onLongPress(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onLongPress");
	}

	/**
	 * Returning true marks confirmed single taps as handled even though nothing is done with them.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		Logger.debug("WorldCup4SWActivity", "onSingleTapConfirmed");
		return true;
	}
}
