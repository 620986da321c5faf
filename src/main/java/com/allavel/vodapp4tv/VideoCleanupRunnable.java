package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Shows the loading overlay with "正在请求播放" while a program's source is being prepared.
 */
final class VideoCleanupRunnable implements Runnable {
	final ProgramListInitRunnable task;

	VideoCleanupRunnable(ProgramListInitRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Either view may be null. Each one is updated only when present, so the other still
		// changes.
		if (task.layout != null) {
			task.layout.setVisibility(View.VISIBLE);
		}
		if (task.view != null) {
			task.view.setText("正在请求播放");
		}
	}
}
