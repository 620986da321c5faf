/*
 * Thread that runs WelcomeActivity.fetchAdConfig off the main thread and passes the activity as
 * its argument.
 */
package com.allavel.vodapp4tv;

final class WelcomeInitThread extends Thread {
	final WelcomeActivity activity;
	WelcomeInitThread(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.fetchAdConfig(activity);
	}
}
