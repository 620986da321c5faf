/*
 * Skips the news video forward, posts handler message 0 if it is not already queued, and
 * reschedules hiding the controller.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class NewsForwardClickListener implements View.OnClickListener {

	final KSNews4SWActivity activity;

	NewsForwardClickListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.videoView.forward();
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		activity.scheduleControllerHide();
		
	}

}
