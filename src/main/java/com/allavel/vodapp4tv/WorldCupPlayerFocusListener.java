/*
 * On any focus change of its view, gained or lost, it calls scheduleHideControls, but only while
 * the activity's playing flag is set.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class WorldCupPlayerFocusListener implements View.OnFocusChangeListener {
	final WorldCup4SWActivity activity;
	WorldCupPlayerFocusListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View arg0, boolean gainFocus) {
		if (activity.playing)
			activity.scheduleHideControls();
	}
}
