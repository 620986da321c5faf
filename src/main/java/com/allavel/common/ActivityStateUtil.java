package com.allavel.common;

import android.app.Activity;

/**
 * Hook of an outside agent (like the analytics one behind ActivityLifecycleUtil; R also holds the
 * umeng_update_* art of its update agent) that the home screen refreshes when it opens and
 * resumes. The agent is not part of the app, so a refresh does nothing.
 */
public final class ActivityStateUtil {

	/**
	 * Does nothing for any activity or flag, so calling it from onCreate and onResume costs
	 * nothing.
	 */
	public static void refresh(Activity activity, boolean enabled) {
	}
}
