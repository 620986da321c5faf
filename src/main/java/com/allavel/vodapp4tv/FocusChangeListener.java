/*
 * Shows or hides controls as the attached view gains or loses focus. On focus gain it shows the
 * duration label, unless in full screen, and cancels a pending message 113 on controlsHandler. On
 * focus loss it starts a new 5000 ms delay for message 113.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final KSNewsActivity activity;

	FocusChangeListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final void onFocusChange(final View _v, final boolean focus) {
		Logger.info("KSNewsActivity", "setOnFocusChangeListener" + "-"
				+ focus);
		if (focus) {
			if (activity.durationView != null) {
				if (!activity.fullScreenToggled) {
					activity.durationView.setVisibility(View.VISIBLE);
				}
			}
			if (activity.initialized) {
				if (activity.controlsHandler.hasMessages(113)) {
					activity.controlsHandler.removeMessages(113);
				}
			}
		} else {
			// The timer is only used once the activity is initialized.
			if (activity.initialized) {
				if (activity.controlsHandler.hasMessages(113)) {
					activity.controlsHandler.removeMessages(113);
				}
				// Any queued 113 is removed first, so only one stays queued and each focus loss
				// restarts the 5000 ms delay.
				activity.controlsHandler.sendEmptyMessageDelayed(113, 5000);
			}
		}
	}
}
