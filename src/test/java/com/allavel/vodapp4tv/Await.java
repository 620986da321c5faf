package com.allavel.vodapp4tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the paused main looper until a condition holds: the app's own threads talk to the backend
 * replacement and post their results back to the main thread.
 */
public final class Await {

	private Await() {
	}

	public static void until(String what, Callable<Boolean> condition) throws Exception {
		// The wait is capped at 20 s. The main looper is idled before every check so results
		// posted by other threads get delivered.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// A null result is treated like false: keep waiting.
			if (Boolean.TRUE.equals(condition.call()))
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}
}
