package com.allavel.vodapp4tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.Logger;

/**
 * Keeps the bound download service on DownloadServiceActivity; once bound, the saved tasks are
 * loaded and the intent's new task (if any) is handled.
 */
final class DownloadServiceActivityConnection implements ServiceConnection {
	final DownloadServiceActivity activity;

	DownloadServiceActivityConnection(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder is cast to DownloadService.LocalBinder, so this connection only works for a
		// bind to DownloadService in this process.
		activity.downloadService = ((DownloadService.LocalBinder) binder).getService();
		Logger.log(DownloadServiceActivity.TAG, "downloadService is connected");
		// Saved tasks are loaded before the intent is handled; keep this order.
		activity.downloadService.loadTasks();
		DownloadServiceActivity.handleIntentWhenServiceReady(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Code on the activity must check downloadService for null after this.
		activity.downloadService = null;
		Logger.log(DownloadServiceActivity.TAG, "downloadService is disconnected");
	}
}
