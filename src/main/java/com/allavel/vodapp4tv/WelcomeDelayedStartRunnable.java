/*
 * Runs when the welcome delay ends and opens the main activity, unless activity.backPressed shows
 * that back was pressed first.
 */
package com.allavel.vodapp4tv;

final class WelcomeDelayedStartRunnable implements Runnable {
	final WelcomeActivity activity;
	WelcomeDelayedStartRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		if (!activity.backPressed)
			activity.startMainActivity();
	}
}
