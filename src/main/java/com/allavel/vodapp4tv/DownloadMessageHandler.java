/*
 * Updates the download list screen from messages. what 0 refills activity.downloadTasks from the
 * bound service and updates the task-count warning; what 1 only redraws the rows.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

/**
 * what 0 copies the service's task list into the screen's list, 1 only redraws the rows (a task
 * reported progress).
 */
final class DownloadMessageHandler extends Handler {
	final DownloadServiceActivity activity;

	DownloadMessageHandler(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The adapter can be null, and each case checks for that before redrawing.
		ArrayAdapter<?> adapter = (ArrayAdapter<?>) activity.getListAdapter();
		switch (msg.what) {
		case 0:
			// When no service is bound the old tasks are kept, but the rows are still redrawn.
			if (activity.downloadService != null) {
				// The existing list is cleared and refilled, so the same list object stays in
				// place.
				activity.downloadTasks.clear();
				activity.downloadTasks.addAll(activity.downloadService.getTasks());
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				DownloadServiceActivity.updateTaskCountWarning(activity);
			}
			break;
		case 1:
			// Other what values are ignored.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
