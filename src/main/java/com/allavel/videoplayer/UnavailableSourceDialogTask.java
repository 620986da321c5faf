/*
 * Runnable that shows the dialog used when no play address could be fetched. It lists the other
 * sources, leaving out resourceCode, and wires the item, retry and back actions to the three
 * Unavailable listeners, which read this task's fields.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import java.util.List;

final class UnavailableSourceDialogTask implements Runnable {
	final VideoPlayerV4Activity activity;
	final List sourceList;
	final String title;

	UnavailableSourceDialogTask(final VideoPlayerV4Activity activity,
			final List sourceList, final String title) {
		this.activity = activity;
		this.sourceList = sourceList;
		this.title = title;
	}

	@Override
	public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				this.activity.context);
		builder.setTitle("暂时无法获取播放地址，请尝试选择其他来源");
		builder.setItems(VideoPlayerV4Activity.namesExcluding(this.sourceList,
				this.activity.resourceCode),
				new UnavailableItemClickListener(this)).setNegativeButton(
				"重试", new UnavailableDialogRetryListener(this))
				.setPositiveButton("返回", new UnavailableDialogCancelListener(this))
				.show();
	}
}
