/*
 * Calls scheduleHideControls on every focus change of its view, gained or lost, whether or not the
 * playing flag is set.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class WorldCupFocusRefreshListener implements View.OnFocusChangeListener {
	final WorldCup4SWActivity activity;
	WorldCupFocusRefreshListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onFocusChange(View arg0, boolean gainFocus) {
		activity.scheduleHideControls();
	}
}
