/*
 * Each logger keeps only its name, while one static debug switch is shared by all instances, so
 * setDebugEnabled on any logger turns debug and ignore output on or off for every one.
 */
package org.mortbay.ijetty.log;

import android.util.Log;

import org.eclipse.jetty.util.log.Logger;

/**
 * Stand-in for the i-jetty host app's Jetty logger: sends Jetty 9.4's log calls to android.util.Log
 * under the tag "Jetty", filling the "{}" placeholders with the arguments.
 */
public class AndroidLog implements Logger {
	private static final String TAG = "Jetty";
	private static boolean debugEnabled = false;
	private final String name;

	public AndroidLog() {
		this("org.mortbay.ijetty.AndroidLog");
	}

	public AndroidLog(String name) {
		this.name = name;
	}

	private static String format(String msg, Object... args) {
		StringBuilder out = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) {
			int at = out.indexOf("{}");
			if (at < 0) {
				out.append(' ').append(arg);
			} else {
				out.replace(at, at + 2, String.valueOf(arg));
			}
		}
		return out.toString();
	}

	public String getName() {
		return name;
	}

	public void warn(String msg, Object... args) {
		Log.w(TAG, format(msg, args));
	}

	public void warn(Throwable thrown) {
		Log.w(TAG, "", thrown);
	}

	public void warn(String msg, Throwable thrown) {
		Log.w(TAG, msg, thrown);
	}

	public void info(String msg, Object... args) {
		Log.i(TAG, format(msg, args));
	}

	public void info(Throwable thrown) {
		Log.i(TAG, "", thrown);
	}

	public void info(String msg, Throwable thrown) {
		Log.i(TAG, msg, thrown);
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public void debug(String msg, Object... args) {
		if (debugEnabled) {
			Log.d(TAG, format(msg, args));
		}
	}

	public void debug(String msg, long value) {
		if (debugEnabled) {
			Log.d(TAG, format(msg, value));
		}
	}

	public void debug(Throwable thrown) {
		if (debugEnabled) {
			Log.d(TAG, "", thrown);
		}
	}

	public void debug(String msg, Throwable thrown) {
		if (debugEnabled) {
			Log.d(TAG, msg, thrown);
		}
	}

	public Logger getLogger(String name) {
		return new AndroidLog(name);
	}

	public void ignore(Throwable ignored) {
		if (debugEnabled) {
			Log.d(TAG, "ignored", ignored);
		}
	}
}
