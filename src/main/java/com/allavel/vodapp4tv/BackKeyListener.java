/*
 * Handles the Back key for a ShaoerActivity view by moving focus to the filter title view, and
 * finishes the activity only if that view then fails to hold focus.
 */
package com.allavel.vodapp4tv;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
	private final ShaoerActivity activity;
	
	BackKeyListener(ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(activity.filterTitleView!=null){
				activity.filterTitleView.requestFocus();
				if(!activity.filterTitleView.isFocused()){
					activity.finish();
				}
			}
			// Back is consumed even when filterTitleView is null, in which case nothing else
			// happens.
			return true;
		}
		return false;
	}
}
