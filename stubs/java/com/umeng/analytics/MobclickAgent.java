package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent (an outside SDK that is not served): only the members the
 * app calls, each recording nothing.
 */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEventBegin(Context context, String eventId) {
	}

	public static void onEventBegin(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}

	public static void onEventEnd(Context context, String eventId, String label) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
