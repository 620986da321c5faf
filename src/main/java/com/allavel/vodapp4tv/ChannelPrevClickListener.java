/*
 * Steps the news channel row one place back each time the left arrow is clicked. The constructor
 * used decides which activity's index and channel layout are moved; the other field stays null.
 * The stored index is decremented, brought back into range, and the child at that position takes
 * focus. The index lives on the activity, so this listener and the right-arrow listener step the
 * same position.
 */
package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The left arrow of the news channel row: moves focus to the previous channel, wrapping below
 * the first one to the last.
 */
final class ChannelPrevClickListener implements View.OnClickListener {
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity activity;

	ChannelPrevClickListener(KSNewsActivity newsActivity) {
		this.newsActivity = newsActivity;
		this.activity = null;
	}

	ChannelPrevClickListener(KSNews4SWActivity activity) {
		this.newsActivity = null;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		View child;
		// A non-null newsActivity picks its index, unusedIndex; otherwise the KSNews4SWActivity
		// and its pendingIndex are used.
		if (newsActivity != null) {
			newsActivity.unusedIndex--;
			// Wraps out-of-range indexes to the last child: with 5 channels, 0 becomes -1 and then
			// 4; an index left past the end after channels were removed also lands on 4. With no
			// channels it becomes -1.
			if (newsActivity.unusedIndex >= newsActivity.channelLayout.getChildCount()
					|| newsActivity.unusedIndex < 0)
				newsActivity.unusedIndex = newsActivity.channelLayout.getChildCount() - 1;
			child = newsActivity.channelLayout.getChildAt(newsActivity.unusedIndex);
		} else {
			activity.pendingIndex--;
			if (activity.pendingIndex >= activity.channelLayout.getChildCount()
					|| activity.pendingIndex < 0)
				activity.pendingIndex = activity.channelLayout.getChildCount() - 1;
			child = activity.channelLayout.getChildAt(activity.pendingIndex);
		}
		// A -1 index from an empty row yields no child, so focus is left unchanged.
		if (child != null) {
			child.requestFocus();
			// Also requests focus from touch so that the channel is focused even when the device
			// is in touch mode.
			child.requestFocusFromTouch();
		}
	}
}
