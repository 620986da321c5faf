package com.allavel.common;

/**
 * Waits a moment, then resolves and starts the task's download again, unless the task was paused
 * (cancelled) meanwhile.
 */
final class RetryThread extends Thread {

	/**
	 * The wait in milliseconds before the download is resolved and started again.
	 */
	private static final long RETRY_DELAY = 5000;

	final MediaDownloadTask task;

	RetryThread(MediaDownloadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(RETRY_DELAY);
		} catch (InterruptedException e) {
			// If the thread is interrupted during the wait, the retry is dropped.
			return;
		}
		// A task flagged by isError during the wait is left stopped.
		if (!task.isError())
			task.resolveAndStart(false);
	}
}
