package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ListAdapter;

/**
 * The "more" arrow under the program list moves the selection one program down.
 */
final class BottomArrowClickListener implements View.OnClickListener {
	final KSLiveActivity activity;

	BottomArrowClickListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ListAdapter adapter = activity.programListView.getAdapter();
		if (adapter != null) {
			// With nothing selected the position is -1, so the first press selects the first row.
			int next = activity.programListView.getSelectedItemPosition() + 1;
			if (next < adapter.getCount()) {
				activity.programListView.setSelection(next);
			}
		}
		// Every press restarts the menu's auto-hide timer, even at the last row.
		activity.scheduleMenuHide();
	}
}
