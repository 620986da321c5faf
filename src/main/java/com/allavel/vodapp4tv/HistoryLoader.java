package com.allavel.vodapp4tv;

/**
 * Reads the history off the UI thread; the list is shown by HistoryListUpdater.
 */
final class HistoryLoader implements Runnable {
	final HistoryActivity activity;

	HistoryLoader(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Every delete starts a new thread for this, so two loads can overlap.
		HistoryActivity.loadHistory(activity);
	}
}
