package com.allavel.vodapp4tv;

import android.view.View;

/**
 * Shows "正在请求播放", clears the video and plays the first segment of the new source, on the
 * UI thread.
 */
final class MVPlayStartRunnable implements Runnable {
	final MVPrepareRunnable task;

	MVPlayStartRunnable(MVPrepareRunnable task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.activity.loadingLayout != null) {
			task.activity.loadingLayout.setVisibility(View.VISIBLE);
		}
		if (task.titleText != null) {
			task.titleText.setText("正在请求播放");
		}
		// The view is reset before the first segment, so nothing of the old source remains.
		task.activity.videoView.reset();
		task.activity.playItem(0);
	}
}
