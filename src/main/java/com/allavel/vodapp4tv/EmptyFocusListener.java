package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Focus listener that deliberately does nothing.
 */
final class EmptyFocusListener implements View.OnFocusChangeListener {
	final WorldCup4SWActivity activity;

	EmptyFocusListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	/**
	 * Focus changes are ignored.
	 */
	public final void onFocusChange(View view, boolean flag) {
	}
}
