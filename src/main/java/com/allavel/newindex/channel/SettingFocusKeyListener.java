/*
 * Consumes right-direction key presses on the views it is attached to, so focus cannot move right
 * from them.
 */
package com.allavel.newindex.channel;

import android.view.KeyEvent;
import android.view.View;

/**
 * 屏蔽不合理的焦点移动
 *
 */
final class SettingFocusKeyListener implements android.view.View.OnKeyListener {
	
	final SettingTabFragment fragment;

	SettingFocusKeyListener(SettingTabFragment f) {
		fragment = f;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Action 0 is KeyEvent.ACTION_DOWN and code 22 is KEYCODE_DPAD_RIGHT; other keys return
		// false and keep default handling.
		return keyEvent.getAction() == 0 && keyCode == 22;
	}
}
