package com.allavel.newindex.channel;

import com.allavel.common.Logger;

/**
 * Re-reads the owner fragment's progress field and pushes it into the progress bar on every pass;
 * the loop has no exit or sleep, so it runs until the process ends.
 */
final class ProgressUpdater extends Thread {
	final TabHomeHandler owner;
	
	ProgressUpdater(TabHomeHandler handler) {
		this.owner = handler;
	}

	@Override
	public final void run() {
		while (true) {
			owner.fragment.progressBar.setProgress(this.owner.fragment.progress);// 更新进度条
			Logger.log("ssss",
					"nowProgressValue:" + this.owner.fragment.progress);
		}
	}
}
