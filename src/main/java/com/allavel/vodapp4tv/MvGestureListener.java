/*
 * Double-tapping the MV video toggles its scale, calling applyVideoScale(1) when the activity is
 * full screen and applyVideoScale(0) otherwise; single taps are consumed with no action and long
 * presses do nothing.
 */
package com.allavel.vodapp4tv;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.allavel.common.Logger;

final class MvGestureListener extends GestureDetector.SimpleOnGestureListener {

	final KSMVActivity activity;

	MvGestureListener(KSMVActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (activity.fullScreen) {
			activity.applyVideoScale(1);
		} else {
			activity.applyVideoScale(0);
		}
		Logger.d("KSMVActivity", "onDoubleTap");
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

}
