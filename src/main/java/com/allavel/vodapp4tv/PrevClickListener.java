/*
 * Moves focus to the previous child of channelLayout and wraps at the front: with 3 children,
 * index 0 becomes -1 and is reset to 2.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;

	PrevClickListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onClick(View view) {
		activity.reservedIndex--;
		if (activity.reservedIndex >= activity.channelLayout.getChildCount()
				|| activity.reservedIndex < 0) {
			// An index at or past the child count is also reset to the last child.
			activity.reservedIndex = activity.channelLayout.getChildCount() - 1;
		}
		view = activity.channelLayout.getChildAt(activity.reservedIndex);
		if (view != null) {
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}
}
