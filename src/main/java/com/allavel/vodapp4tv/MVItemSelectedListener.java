package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving through the item panel restarts its auto-hide timer and updates the "more" arrow.
 */
final class MVItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MVContentPlayerActivity activity;

	MVItemSelectedListener(MVContentPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Each move restarts the auto-hide timer, so the panel stays while the user browses it.
		activity.scheduleHide();
		activity.updateBottomImage();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
