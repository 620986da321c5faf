/*
 * Key handler that sends Back presses to the selected tab, and finishes the activity when that tab
 * does not take focus.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

final class RankingKeyListener implements android.view.View.OnKeyListener {
	final RankingActivity activity;

	RankingKeyListener(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (activity.selectedTabView != null) {
					activity.selectedTabView.requestFocus();
					if (!activity.selectedTabView.isFocused())
						activity.finish();
					// Back is consumed whenever a tab view exists; with no tab view, the handler
					// returns false.
					return true;
				}
				break;

			}
		}
		return false;
	}
}
