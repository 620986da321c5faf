/*
 * Consumes Back, left and right presses while the source popup is up, so its default key handling
 * never sees them. A showing popup is dismissed first; other keys and key releases pass through.
 */
package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;

final class SourceKeyListener implements View.OnKeyListener {
	final AssetInfoActivity activity;

	SourceKeyListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			if (activity.sourcePopup != null && activity.sourcePopup.isShowing()) {
				activity.sourcePopup.dismiss();
			}
			return true;
		}
		return false;
	}
}
