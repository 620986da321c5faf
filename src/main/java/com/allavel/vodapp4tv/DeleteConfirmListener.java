/*
 * Starts the delete that the user confirmed. The progress dialog runs FileDeleteTask and then
 * FileDeleteDoneCallback.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.dialog.ActionDialog;

import java.io.File;

/**
 * Confirming a delete removes the file or folder behind a progress dialog (FileDeleteTask).
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;
	final File file;

	DeleteConfirmListener(FileManagerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActionDialog task = new ActionDialog(activity.context);
		task.setMessage("正在删除...");
		// The task and the callback get this listener, so they reach the activity and the file
		// through it.
		task.setTask(new FileDeleteTask(this));
		task.setCallback(new FileDeleteDoneCallback(this));
		// The message, task and callback are all set before start.
		task.start();
	}
}
