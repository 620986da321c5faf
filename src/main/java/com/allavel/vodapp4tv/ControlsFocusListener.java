/*
 * Any focus change on a control, gained or lost, restarts the activity's countdown to hide the
 * controls through scheduleHideControls.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class ControlsFocusListener implements View.OnFocusChangeListener {
	final WorldCup4SWActivity activity;

	ControlsFocusListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onFocusChange(View view, boolean flag) {
		activity.scheduleHideControls();
	}
}
