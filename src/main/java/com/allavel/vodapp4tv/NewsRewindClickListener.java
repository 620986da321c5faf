/*
 * Skips the news video back, posts handler message 0 if it is not already queued, and reschedules
 * hiding the controller.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class NewsRewindClickListener implements View.OnClickListener {

	final KSNews4SWActivity activity;

	NewsRewindClickListener(KSNews4SWActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.videoView.rewind();
		if (!activity.uiHandler.hasMessages(0)) {
			activity.uiHandler.sendEmptyMessage(0);
		}
		activity.scheduleControllerHide();
		
	}

}
