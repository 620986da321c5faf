/*
 * Key listener that consumes the left D-pad press on key down, so default left navigation never
 * happens from this view. Every other key passes through.
 */
package com.allavel.newindex.channel;

import android.view.KeyEvent;
import android.view.View;

final class LeftKeyListener implements View.OnKeyListener {
	final TabHomeFragment fragment;
	
	LeftKeyListener(TabHomeFragment fragment){
		this.fragment = fragment;
	}

	public final boolean onKey(View paramView, int paramInt,
			KeyEvent paramKeyEvent) {

		if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
				&& (paramInt == KeyEvent.KEYCODE_DPAD_LEFT))
			return true;
		return false;
	}
	
}
