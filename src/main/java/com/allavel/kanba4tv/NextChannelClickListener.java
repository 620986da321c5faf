/*
 * Moves focus to the next child of channelList and wraps past the last child to 0. For example
 * lastIndex 3 with 4 children becomes 4 and then 0.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class NextChannelClickListener implements View.OnClickListener {
	final KanbaNew4SWActivity activity;

	NextChannelClickListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		++activity.lastIndex;
		if ((activity.lastIndex >= activity.channelList.getChildCount()) || (activity.lastIndex < 0)) {
			activity.lastIndex = 0;
		}
		View t = activity.channelList.getChildAt(activity.lastIndex);
		if (t != null)
			t.requestFocus();
	}
}
