package com.allavel.other;

import android.widget.BaseAdapter;

/**
 * Shows the latency just measured by the speed test in the entrance list.
 */
final class SpeedTestResultUpdater implements Runnable {
	final SpeedTestThread owner;

	SpeedTestResultUpdater(SpeedTestThread owner) {
		this.owner = owner;
	}

	public final void run() {
		// A missing adapter fails instanceof too, so the list is then not refreshed.
		if (owner.listView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
		}
	}
}
