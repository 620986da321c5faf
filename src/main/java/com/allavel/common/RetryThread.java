package com.allavel.common;

/**
 * Waits a moment, then resolves and starts the task's download again.
 */
final class RetryThread extends Thread {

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
			return;
		}
		task.resolveAndStart(false);
	}
}
