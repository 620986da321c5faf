package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The right arrow of the news channel row: moves focus to the next channel, wrapping past the
 * last one to the first.
 */
final class ChannelNextClickListener implements View.OnClickListener {
	final KSNewsActivity newsActivity;
	final KSNews4SWActivity activity;

	ChannelNextClickListener(KSNewsActivity newsActivity) {
		this.newsActivity = newsActivity;
		this.activity = null;
	}

	ChannelNextClickListener(KSNews4SWActivity activity) {
		this.newsActivity = null;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		View child;
		if (newsActivity != null) {
			// With 5 channels, index 4 becomes 5 and wraps to 0. A negative index also restarts at
			// 0.
			newsActivity.unusedIndex++;
			if (newsActivity.unusedIndex >= newsActivity.channelLayout.getChildCount()
					|| newsActivity.unusedIndex < 0)
				newsActivity.unusedIndex = 0;
			child = newsActivity.channelLayout.getChildAt(newsActivity.unusedIndex);
		} else {
			activity.pendingIndex++;
			if (activity.pendingIndex >= activity.channelLayout.getChildCount()
					|| activity.pendingIndex < 0)
				activity.pendingIndex = 0;
			child = activity.channelLayout.getChildAt(activity.pendingIndex);
		}
		// With no channels getChildAt gives null and focus stays where it is.
		if (child != null) {
			child.requestFocus();
			// requestFocusFromTouch also moves focus in touch mode, where requestFocus alone may
			// not.
			child.requestFocusFromTouch();
		}
	}
}
