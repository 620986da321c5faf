package com.allavel.vodapp4tv;

import android.widget.Toast;

/**
 * Tells the user that the player for qvod:// addresses is not installed.
 */
final class PlayerMissingRunnable implements Runnable {
	final CloudPushActivity activity;

	PlayerMissingRunnable(CloudPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Toast needs a thread with a Looper, so this runs on one.
		Toast.makeText(activity, "未安装QVOD播放器，无法播放该内容", Toast.LENGTH_LONG).show();
	}
}
