package com.allavel.newindex.activity;

import com.allavel.common.Logger;

/**
 * Runs when the home screen is destroyed, off the UI thread. The home screen's receiver and clock
 * are already released by onDestroy, so nothing else is left to clean up here; it only logs.
 */
final class ExitCleanupThread extends Thread {
	final IndexMainActivity activity;

	ExitCleanupThread(IndexMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Nothing here touches views, so running off the UI thread is allowed.
		Logger.debug("IndexMainActivity", "exit cleanup");
	}
}
