/*
 * Thread that only posts message code 0 to the activity's messageHandler, so the refresh work runs
 * on that handler's thread.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

final class DownloadServiceRefreshThread extends Thread {
	final DownloadServiceActivity activity;

	DownloadServiceRefreshThread(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = Message.obtain(this.activity.messageHandler);
		message.what = 0;
		message.sendToTarget();
	}
}
