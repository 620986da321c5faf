package com.allavel.vodapp4tv;

import com.allavel.common.MediaDownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Follows one download task for the service: a prepared task is saved with its chapter count and
 * raises the foreground notice, a finished or failed one frees its active slot, is saved and
 * gets its notification; every change is passed to the screen registered for the task.
 */
final class TaskStatusListener implements MediaDownloadTask.StateListener {
	final DownloadService service;
	final MediaDownloadTask task;

	TaskStatusListener(DownloadService service, MediaDownloadTask task) {
		this.service = service;
		this.task = task;
	}

	@Override
	public final void onFinish() {
		// The active slot is freed first, so the task is already out of the active set when it is
		// saved and screens are told.
		service.removeActiveTask(task);
		service.saveTaskFile(task);
		service.showCompletedNotification(task);
		notifyCallbacks();
	}

	@Override
	public final void onError() {
		service.removeActiveTask(task);
		service.saveTaskFile(task);
		service.showPausedNotification(task);
		notifyCallbacks();
	}

	@Override
	public final void onPrepared() {
		// Saved as soon as it is prepared, so its chapter count is on disk before any progress
		// arrives.
		service.saveTaskFile(task);
		service.startForegroundNotice();
		notifyCallbacks();
	}

	@Override
	public final void onProgress() {
		notifyCallbacks();
	}

	private void notifyCallbacks() {
		// No list means no screen has registered for this task's key, so there is no one to tell.
		ArrayList<WeakReference<DownloadService.TaskCallback>> list = service.callbacksByKey.get(task.getTaskKey());
		if (list == null) {
			return;
		}
		// Iterates over a copy so a callback can register or unregister during onChanged without
		// breaking the loop. Cleared references are skipped but stay in the list.
		for (WeakReference<DownloadService.TaskCallback> ref : new ArrayList<WeakReference<DownloadService.TaskCallback>>(list)) {
			DownloadService.TaskCallback callback = ref.get();
			if (callback != null) {
				callback.onChanged();
			}
		}
	}
}
