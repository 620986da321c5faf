/*
 * Handles welcome-screen messages. For what 0 it starts the ad download and saves adConfig when
 * that is non-empty. For what 1 it applies a day or night resource through DayNightLoader.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;

import com.allavel.common.util.DayNightLoader;

final class WelcomeMessageHandler extends Handler {
	final WelcomeActivity activity;
	WelcomeMessageHandler(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.startAdDownload();
			if (activity.adConfig != null && !activity.adConfig.equals(""))
				activity.saveAdConfig(activity.adConfig);
			break;
		case 1:
			final DayNightLoader dayNightLoader = new DayNightLoader(activity);
			// arg1 selects the mode: 1 applies day, 2 applies night, and any other value does
			// nothing. obj must be a String.
			if (msg.arg1 == 1) {
				dayNightLoader.apply(activity.adHandler,
						(String) msg.obj, "day");
			}
			if (msg.arg1 == 2) {
				dayNightLoader.apply(activity.adHandler,
						(String) msg.obj, "night");

			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
