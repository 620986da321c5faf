package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left from the poster, the leftmost view, brings in the more-assets screen from the left.
 */
final class ImageKeyListener implements View.OnKeyListener {
	final AssetInfoActivity activity;

	ImageKeyListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is consumed; other keys return false, so default focus movement still
		// applies.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			activity.openMoreAssets();
			return true;
		}
		return false;
	}
}
