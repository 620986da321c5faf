/*
 * Moves focus to the previous child of channelList and wraps from the first to the last. For
 * example lastIndex 0 with 4 children becomes -1 and then 3; an empty row leaves nothing to focus.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class PrevChannelClickListener implements View.OnClickListener {

	final KanbaNew4SWActivity activity;

	PrevChannelClickListener(KanbaNew4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		--activity.lastIndex;
		if ((activity.lastIndex >= activity.channelList.getChildCount()) || (activity.lastIndex < 0)) {
			activity.lastIndex = (activity.channelList.getChildCount() - 1);
		}
		View t = activity.channelList.getChildAt(activity.lastIndex);
		if (t != null)
			t.requestFocus();
	}
}
