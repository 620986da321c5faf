package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Shows the loading overlay with "正在请求播放" while an MV's source is being prepared.
 */
final class MvLoadStartUiRunnable implements Runnable {
	final MvLoadRunnable task;

	MvLoadStartUiRunnable(MvLoadRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Either view may be absent; each is updated only when present.
		if (task.layout != null) {
			task.layout.setVisibility(View.VISIBLE);
		}
		if (task.titleText != null) {
			task.titleText.setText("正在请求播放");
		}
	}
}
