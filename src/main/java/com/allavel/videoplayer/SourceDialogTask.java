/*
 * Runnable that builds a source-choice dialog on the activity's context and shows it. The items
 * are the source names with the current resourceCode left out, and a picked item goes to
 * SourceItemClickListener3. The retry button starts playback again, and the back button finishes
 * the activity.
 */
package com.allavel.videoplayer;

import android.app.AlertDialog;

import java.util.List;

final class SourceDialogTask implements Runnable {
    final VideoPlayerV4Activity activity;
    final List sourceList;
    final String title;

    SourceDialogTask(final VideoPlayerV4Activity activity, final List sourceList, final String title) {
        this.activity = activity;
        this.sourceList = sourceList;
        this.title = title;
    }

    @Override
    public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
		builder.setTitle("请选择以下来源观看");
		builder.setItems(VideoPlayerV4Activity.namesExcluding(this.sourceList,
				this.activity.resourceCode),
				new SourceItemClickListener3(this)).setNegativeButton(
				"重试", new SourceDialogRetryListener(this)).setPositiveButton(
				"返回", new SourceDialogCancelListener(this)).show();
	}
}
