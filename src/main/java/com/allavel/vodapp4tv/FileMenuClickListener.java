/*
 * Dispatches the edit menu by index: 0 and 1 only record the file and mode on the activity, while
 * 2 to 4 hand off to static FileManagerActivity helpers.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * The edit menu of a file: 复制, 剪切 (kept for a later paste into a folder), 删除, 重命名, 属性.
 */
final class FileMenuClickListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;
	final File file;

	FileMenuClickListener(FileManagerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the item's position in the menu, so the case order must match the order of the
		// menu entries.
		switch (which) {
		case 0:
			activity.clipboardFile = file;
			// The clipboard holds one entry, so a new copy or cut replaces the earlier file and
			// mode.
			activity.clipboardMode = activity.modeCopy;
			Toast.makeText(activity.context, "已复制 " + file.getName(), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.clipboardFile = file;
			activity.clipboardMode = activity.modeCut;
			Toast.makeText(activity.context, "已剪切 " + file.getName(), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			FileManagerActivity.confirmDelete(activity, file);
			break;
		case 3:
			FileManagerActivity.showRenameDialog(activity, file);
			break;
		case 4:
			FileManagerActivity.showProperties(activity, file);
			break;
		default:
			break;
		}
	}
}
