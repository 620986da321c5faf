package com.allavel.newindex.channel;

import android.os.SystemClock;

import com.allavel.common.Logger;

/**
 * Re-reads the owner fragment's progress field and pushes it into the progress bar five times a
 * second, until the download dialog is closed (download done or cancelled).
 */
final class ProgressUpdater extends Thread {
	final TabHomeHandler owner;
	
	ProgressUpdater(TabHomeHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void run() {
		while (this.owner.fragment.downloadDialog.isShowing()) {
			owner.fragment.progressBar.setProgress(this.owner.fragment.progress);// 更新进度条
			Logger.log("ssss",
					"nowProgressValue:" + this.owner.fragment.progress);
			SystemClock.sleep(200);
		}
	}
}
