/*
 * Key handler that closes the activity's source popup.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements android.view.View.OnKeyListener {
	final PreEducationAssetActivity activity;

	PopupKeyListener(PreEducationAssetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == 0) {
			// Action 0 is KeyEvent.ACTION_DOWN, and key codes 4, 21 and 22 are KEYCODE_BACK,
			// KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT. These keys are consumed even when no popup
			// is showing.
			if (keyCode == 4 || keyCode == 21 || keyCode == 22) {
				if (activity.sourcePopup != null
						&& activity.sourcePopup.isShowing())
					activity.sourcePopup.dismiss();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
