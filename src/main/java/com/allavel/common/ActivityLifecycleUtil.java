package com.allavel.common;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics hooks of the activities: page pause/resume and named events, handed on to the
 * analytics agent.
 */
public final class ActivityLifecycleUtil {

	/**
	 * The class holds only static hooks and is never instantiated.
	 */
	private ActivityLifecycleUtil() {
	}

	/**
	 * Called first in every activity's onCreate; the agent needs no set-up per activity.
	 */
	public static void onCreate() {
	}

	public static void onPause(Activity activity) {
		// Every activity must call both onPause and onResume so the agent can pair up its page
		// durations.
		MobclickAgent.onPause(activity);
	}

	public static void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	/**
	 * Records the event id with a label.
	 */
	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/** Other names used across the tree. */
	public static void recordEvent(Context context, String eventId, String label) {
		// recordEvent and trackEvent pass straight to onEvent, so every name records the same
		// event.
		onEvent(context, eventId, label);
	}

	public static void trackEvent(Context context, String eventId, String label) {
		onEvent(context, eventId, label);
	}
}
