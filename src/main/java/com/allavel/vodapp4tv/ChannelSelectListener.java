/*
 * Keeps the live channel gallery on screen while the user moves through it, by restarting its hide
 * timer on each selection change.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving through the channel gallery restarts its auto-hide timer.
 */
final class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
	final KSLiveActivity activity;

	ChannelSelectListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The item that was chosen is not used; any selection counts as activity.
		activity.scheduleChannelHide();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
