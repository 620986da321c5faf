/*
 * Static pass-throughs to android.util.Log, one per level, passing the tag and message unchanged.
 */
package com.allavel.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log through which the whole app logs.
 */
public final class Logger {

	private Logger() {
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warning(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Logs the throwable's stack trace after the message at error level.
	 */
	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	/** Short names used across the tree. */
	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	/**
	 * i is the info level under a short name.
	 */
	public static void i(String tag, String msg) {
		info(tag, msg);
	}
}
