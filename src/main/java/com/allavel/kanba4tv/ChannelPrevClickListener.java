package com.allavel.kanba4tv;

import android.view.View;

/**
 * Moves focus left through the channel row, wrapping from the first channel to the last.
 */
final class ChannelPrevClickListener implements View.OnClickListener {
	final KanbaNewActivity activity;

	ChannelPrevClickListener(KanbaNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		--activity.selectedIndex;
		// From 0 the index becomes -1 and wraps to the last channel. With an empty row it stays -1
		// and getChildAt returns null.
		if (activity.selectedIndex >= activity.channelListLayout.getChildCount() || activity.selectedIndex < 0) {
			activity.selectedIndex = activity.channelListLayout.getChildCount() - 1;
		}
		View channel = activity.channelListLayout.getChildAt(activity.selectedIndex);
		// Guards against the empty row, where no child exists at the index.
		if (channel != null)
			channel.requestFocus();
	}
}
