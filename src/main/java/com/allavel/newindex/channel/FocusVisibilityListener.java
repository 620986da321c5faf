/*
 * Focus listener that shows the bottom button row while the watched view has focus. When focus
 * leaves, it hides the row with GONE, which also frees its layout space. A null row is ignored.
 */
package com.allavel.newindex.channel;

import android.view.View;

final class FocusVisibilityListener implements View.OnFocusChangeListener {
	final TabHomeFragment fragment;
	
	final View mBottomButtons;
	
	FocusVisibilityListener(TabHomeFragment fragment,
			View mBottomButtons){
		this.fragment = fragment;
		this.mBottomButtons = mBottomButtons;
	}

	public final void onFocusChange(View paramView, boolean paramBoolean) {
		if (paramBoolean) {
			if (mBottomButtons != null)
				mBottomButtons.setVisibility(View.VISIBLE);
		} else {
			if (mBottomButtons != null)
				mBottomButtons.setVisibility(View.GONE);
		}
	}
	
}
