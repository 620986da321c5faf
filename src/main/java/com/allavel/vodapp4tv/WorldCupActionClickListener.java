/*
 * Passes clicks on its view to WorldCup4SWActivity.toggleFullscreen and keeps no state of its own.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class WorldCupActionClickListener implements View.OnClickListener {
	final WorldCup4SWActivity activity;
	WorldCupActionClickListener(WorldCup4SWActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.toggleFullscreen();
	}
}
