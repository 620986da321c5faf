package com.allavel.common.ksactivity;

import android.widget.Toast;

/**
 * Tells the user that the activity to be started is not installed.
 */
final class BaseListActivityNotFoundRunnable implements Runnable {
	final BaseListActivity activity;

	BaseListActivityNotFoundRunnable(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Toasts need a looper thread, so run this on the UI thread.
		Toast.makeText(activity, "未找到要打开的程序", Toast.LENGTH_SHORT).show();
	}
}
