package com.allavel.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the background services of the app when the home screen opens.
 */
public final class StartupInitializer {

	/**
	 * Starts the push service (named as in PushService's own running check), which polls for
	 * cloud pushes while receiving is switched on, and the site configuration service, which
	 * fetches and stores the site configuration.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		// The service is started by name, not by class, so it must stay PushService in the app's
		// own package.
		intent.setClassName(activity, activity.getPackageName() + ".PushService");
		activity.startService(intent);
		// Starting a service that is already running only delivers a new start command to it.
		activity.startService(new Intent(activity, SystemConfigService.class));
	}
}
