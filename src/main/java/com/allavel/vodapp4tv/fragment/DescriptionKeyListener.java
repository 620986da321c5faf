package com.allavel.vodapp4tv.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * Right on the description text closes the screen, as right at the grids' last column does.
 */
final class DescriptionKeyListener implements View.OnKeyListener {

	final AssetDescriptionFragment fragment;

	DescriptionKeyListener(AssetDescriptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key-down, so one press finishes the activity once. Other keys and key-ups
		// go on to the view.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			fragment.getActivity().finish();
			return true;
		}
		return false;
	}
}
