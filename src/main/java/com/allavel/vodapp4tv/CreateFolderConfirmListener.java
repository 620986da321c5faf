/*
 * Handles the OK button of the new-folder dialog. It checks the typed name, creates one folder
 * under parent, reports the outcome in a toast, and reloads the file list when creation succeeded.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Creates the folder typed into the dialog inside the chosen folder and shows the list again.
 */
final class CreateFolderConfirmListener implements View.OnClickListener {
	final FileManagerActivity activity;
	final EditText nameInput;
	final File parent;
	final AlertDialog dialog;

	CreateFolderConfirmListener(FileManagerActivity activity, EditText nameInput, File parent, AlertDialog dialog) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The name is trimmed, so input made only of spaces counts as empty.
		String name = nameInput == null ? null : nameInput.getText().toString().trim();
		if (name == null || name.length() == 0) {
			Toast.makeText(activity.context, "请输入完整", Toast.LENGTH_LONG).show();
			// This returns before dismiss, so the dialog stays open and the name can be typed
			// again.
			return;
		}
		File folder = new File(parent, name);
		// A file or a folder with the same name both block creation, and the dialog again stays
		// open.
		if (folder.exists()) {
			Toast.makeText(activity.context, "已经存在的文件名，请重新输入！", Toast.LENGTH_LONG).show();
			return;
		}
		// mkdir creates just one level, so it returns false if parent is missing or cannot be
		// written.
		if (folder.mkdir()) {
			Toast.makeText(activity.context, "文件夹已创建", Toast.LENGTH_LONG).show();
			if (activity.atRoot)
				activity.refreshFiles();
			else
				activity.loadDirectory(activity.currentPathDir, 2);
		} else {
			Toast.makeText(activity.context, "抱歉！操作失败", Toast.LENGTH_LONG).show();
		}
		// Once a create has been tried, the dialog closes whether it worked or not.
		dialog.dismiss();
	}
}
