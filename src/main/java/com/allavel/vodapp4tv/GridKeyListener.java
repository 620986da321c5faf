package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back on the grid first moves focus to the selected nav button; the activity closes only when
 * that button cannot take focus.
 */
final class GridKeyListener implements View.OnKeyListener {
	final AssetListActivity activity;

	GridKeyListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of BACK is handled, so the key-up passes through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.selectedNavView != null) {
				activity.selectedNavView.requestFocus();
				// If the nav button could not take focus, back has nowhere to move, so the
				// activity closes.
				if (!activity.selectedNavView.isFocused())
					activity.finish();
				return true;
			}
		}
		// Without a selected nav button, BACK falls to the default handling.
		return false;
	}
}
