/*
 * On any focus gain or loss of the watched view, calls scheduleHideControls while isPlaying is
 * true; when playback is off it does nothing.
 */
package com.allavel.kanba4tv;

import android.view.View;

final class ControlBarFocusListener implements View.OnFocusChangeListener {

	final KanbaNew4SWActivity activity;

	ControlBarFocusListener(KanbaNew4SWActivity _activity) {
		activity = _activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (activity.isPlaying) {
			activity.scheduleHideControls();
		}
	}
}
