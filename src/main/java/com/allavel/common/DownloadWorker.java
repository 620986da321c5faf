/*
 * Runs one queued download for a Downloader. Downloader.download is retried on IOException until
 * it succeeds, the retry limit is reached or the task is cancelled, and the outcome goes back
 * through dispatchMessage, keyed by file path and URL.
 */
package com.allavel.common;

import android.app.Application;
import android.os.Message;

import java.io.File;
import java.io.IOException;

/**
 * Downloads one file for the Downloader, trying up to its retry limit, and reports completion or
 * the last error to the callback registered for the file's path.
 */
final class DownloadWorker extends Downloader.DownloadTask {

	final Downloader downloader;
	final String url;
	final String path;
	final String referer;
	final int retencode;
	final Application application;

	DownloadWorker(Downloader downloader, String url, String path, String name, String referer, int retencode, Application application) {
		// DownloadTask is an inner class of Downloader, so its constructor needs the Downloader as
		// its enclosing instance.
		downloader.super(name);
		this.downloader = downloader;
		this.url = url;
		this.path = path;
		this.referer = referer;
		this.retencode = retencode;
		this.application = application;
	}

	@Override
	public final void run() {
		Exception error = null;
		// Cancellation is checked only before each attempt; with a limit of 3 and two failures, a
		// cancel skips the third try.
		for (int i = 0; i < downloader.retryLimit && !isCancelled(); i++) {
			try {
				Downloader.SavedFileInfo info = Downloader.download(downloader, url, referer, new File(path), retencode, this, application);
				Message msg = Message.obtain();
				msg.what = downloader.MSG_COMPLETE;
				msg.obj = info;
				downloader.dispatchMessage(msg, path, url);
				return;
			} catch (IOException e) {
				Logger.log(downloader.TAG, "download of " + url + " failed: " + e.getMessage());
				error = e;
			}
		}
		Message msg = Message.obtain();
		msg.what = downloader.MSG_ERROR;
		// A null error means no attempt failed: the limit was 0 or less, or the task was cancelled
		// before the first try.
		msg.obj = error != null ? error : new IOException("stop by outside command.");
		downloader.dispatchMessage(msg, path, url);
	}
}
