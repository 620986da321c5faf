package com.allavel.vodapp4tv.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the touches of a fragment's view to the fragment's swipe detector, so a left swipe
 * closes the screen.
 */
final class AssetTouchListener implements View.OnTouchListener {

	final GestureDetector gestureDetector;

	AssetTouchListener(AssetPersonnerFragment fragment) {
		// The detector is read once, here, so the fragment must create it before building this
		// listener.
		this.gestureDetector = fragment.gestureDetector;
	}

	AssetTouchListener(AssetVoteFragment fragment) {
		this.gestureDetector = fragment.gestureDetector;
	}

	AssetTouchListener(AssetDescriptionFragment fragment) {
		this.gestureDetector = fragment.gestureDetector;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's verdict, so touches it does not consume still reach the view's
		// own handling.
		return gestureDetector.onTouchEvent(event);
	}
}
