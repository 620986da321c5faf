package com.allavel.kanba4tv;

import android.view.View;

/**
 * Moves focus right through the channel row, wrapping from the last channel to the first.
 */
final class ChannelNextClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	ChannelNextClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		++activity.selectedIndex;
		// A negative index, for example before anything is selected, also restarts at the first
		// channel.
		if (activity.selectedIndex >= activity.channelListLayout.getChildCount() || activity.selectedIndex < 0) {
			activity.selectedIndex = 0;
		}
		View channel = activity.channelListLayout.getChildAt(activity.selectedIndex);
		// getChildAt returns null when the row is empty, so nothing is focused.
		if (channel != null)
			channel.requestFocus();
	}
}
