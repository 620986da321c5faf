/*
 * Tracks focus on a news view. Gaining focus shows the duration text when not full screen and
 * cancels a pending message 113. Losing focus restarts a 5-second countdown for message 113. Both
 * message steps apply only while showingFlag is set.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class NewsFocusChangeListener implements View.OnFocusChangeListener {

	final KSNews4SWActivity activity;

	NewsFocusChangeListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Logger.i("KSNews4SWActivity", "setOnFocusChangeListener-" + hasFocus);
		if (hasFocus) {
			if(activity.durationTv != null && !activity.fullscreen){
				activity.durationTv.setVisibility(View.VISIBLE);
			}
			
			if (activity.showingFlag) {
				if (activity.uiHandler.hasMessages(113)) {
					activity.uiHandler.removeMessages(113);
				}
			}
		} else {
			if (activity.showingFlag) {

				if (activity.uiHandler.hasMessages(113)) {
					activity.uiHandler.removeMessages(113);
				}

				// Removing before sending keeps a single pending 113, so the 5-second delay
				// restarts on each focus loss.
				activity.uiHandler.sendEmptyMessageDelayed(113, 5000);
			}
		}
	}

}
