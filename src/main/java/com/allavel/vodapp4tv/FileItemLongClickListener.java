/*
 * Long-press handler for the file grid that stores the pressed entry in activity.selectedFile
 * before opening its menu, so menu actions read that same file.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Long press on a file or folder opens its edit menu.
 */
final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileManagerActivity activity;

	FileItemLongClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedFile = (File) parent.getAdapter().getItem(position);
		activity.showFileMenu(activity.selectedFile);
		// Returning true consumes the press so no item click follows.
		return true;
	}
}
