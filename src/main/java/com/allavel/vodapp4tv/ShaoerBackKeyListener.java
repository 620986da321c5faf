/*
 * Intercepts the back key on its view. It first tries to move focus to the current navigation
 * title and finishes the activity only when that focus move fails.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

final class ShaoerBackKeyListener implements View.OnKeyListener {
	final ShaoerActivity activity;
	ShaoerBackKeyListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean hasConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity.filterTitleView != null) {
				activity.filterTitleView.requestFocus();
				// 导航条无法获得焦点时退出
				if (!activity.filterTitleView.isFocused()) {
					activity.finish();
				}
			}
			// Back is reported as consumed even when filterTitleView is null, so in that case the
			// key does nothing.
			hasConsumed = true;
		}
		return hasConsumed;
	}
}
