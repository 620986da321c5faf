package com.allavel.vodapp4tv;

/**
 * Clears the video and plays the first segment of the new source, on the UI thread.
 */
final class MvLoadFinishUiRunnable implements Runnable {
	final MvLoadRunnable task;

	MvLoadFinishUiRunnable(MvLoadRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Resetting first drops the previous source before segment 0 of the new one starts.
		task.activity.videoView.reset();
		task.activity.playItem(0);
	}
}
