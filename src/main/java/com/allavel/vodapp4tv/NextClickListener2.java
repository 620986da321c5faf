/*
 * Moves focus to the next child of channelLayout and wraps past the end: with 3 children, index 2
 * becomes 3 and is reset to 0.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class NextClickListener2 implements View.OnClickListener {
	final WorldCup4SWActivity activity;

	NextClickListener2(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onClick(View view) {
		activity.reservedIndex++;
		if (activity.reservedIndex >= activity.channelLayout.getChildCount()
				|| activity.reservedIndex < 0) {
			activity.reservedIndex = 0;
		}
		view = activity.channelLayout.getChildAt(activity.reservedIndex);
		if (view != null) {
			// Both focus calls are made so that the child takes focus in touch mode as well as
			// with keys.
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}
}
