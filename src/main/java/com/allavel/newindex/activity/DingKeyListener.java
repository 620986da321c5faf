package com.allavel.newindex.activity;

import android.view.KeyEvent;
import android.view.View;

import com.allavel.vodapp4tv.R;

/**
 * Left from the "ding" button goes to the QR-code button, skipping the hidden download button.
 */
final class DingKeyListener implements View.OnKeyListener {
	final AssetInfoActivity activity;

	DingKeyListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only left key-down is taken. When the QR-code button is hidden, the key falls through to
		// normal focus search.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			View twoCodeBtn = activity.findViewById(R.id.assettwocode_ll);
			if (twoCodeBtn != null && twoCodeBtn.getVisibility() == View.VISIBLE) {
				twoCodeBtn.requestFocus();
				return true;
			}
		}
		return false;
	}
}
