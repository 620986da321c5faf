/*
 * Acts on the edit-menu item picked for a folder, matched by the item's position. Copy and cut are
 * passed on to the file menu's handler, and paste is done here.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

/**
 * The edit menu of a folder: 复制, 剪切, 粘贴 (the copied or cut entry into this folder, replacing
 * one of the same name), 删除, 重命名, 新建文件夹, 属性.
 */
final class DirectoryMenuClickListener implements DialogInterface.OnClickListener {
	final FileManagerActivity activity;
	final File file;

	DirectoryMenuClickListener(FileManagerActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
		// Items 0 and 1 go to FileMenuClickListener with the same index, so those positions must
		// match in both menus.
		case 1:
			new FileMenuClickListener(activity, file).onClick(dialog, which);
			break;
		case 2:
			paste();
			break;
		case 3:
			FileManagerActivity.confirmDelete(activity, file);
			break;
		case 4:
			FileManagerActivity.showRenameDialog(activity, file);
			break;
		case 5:
			FileManagerActivity.showCreateFolderDialog(activity, file);
			break;
		case 6:
			FileManagerActivity.showProperties(activity, file);
			break;
		// Any position past 6 does nothing.
		default:
			break;
		}
	}

	private void paste() {
		File source = activity.clipboardFile;
		// Nothing was copied or cut, or the source has been deleted since then.
		if (source == null || !source.exists()) {
			Toast.makeText(activity.context, "请先复制或剪切文件", Toast.LENGTH_LONG).show();
			return;
		}
		File target = new File(file, source.getName());
		// Pasting an entry into the folder it is already in is refused: /a/x pasted into /a gives
		// the same path /a/x.
		if (target.getAbsolutePath().equals(source.getAbsolutePath())) {
			Toast.makeText(activity.context, "文件已在此文件夹中", Toast.LENGTH_LONG).show();
			return;
		}
		// Only modeCut moves the entry; any other clipboardMode copies it. The last argument tells
		// whether an entry with the same name already exists in this folder.
		if (activity.clipboardMode == activity.modeCut) {
			FileManagerActivity.moveFile(activity, source, file, target.exists());
		} else {
			FileManagerActivity.copyFile(activity, source, file, target.exists());
		}
	}
}
