/*
 * Tracks focus on WorldCup4SWActivity's player. Gaining focus shows the duration label when
 * windowed and cancels message 113 if pendingFlag is set. Losing focus with pendingFlag set
 * restarts message 113 with a 5-second delay, keeping at most one queued.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class PlayerFocusListener implements View.OnFocusChangeListener {
	final WorldCup4SWActivity activity;

	PlayerFocusListener(WorldCup4SWActivity worldcup4swactivity) {
		activity = worldcup4swactivity;
	}

	public final void onFocusChange(View view, boolean flag) {
		Logger.info("WorldCup4SWActivity", (new StringBuilder())
				.append("setOnFocusChangeListener-").append(flag).toString());
		if (flag) {
			if (activity.durationView != null && !activity.fullScreen) {
				activity.durationView.setVisibility(0);
			}
			if (activity.pendingFlag && activity.uiHandler.hasMessages(113)) {
				activity.uiHandler.removeMessages(113);
			}
		} else if (activity.pendingFlag) {
			if (activity.uiHandler.hasMessages(113)) {
				activity.uiHandler.removeMessages(113);
			}
			activity.uiHandler.sendEmptyMessageDelayed(113, 5000L);
		}
	}
}
