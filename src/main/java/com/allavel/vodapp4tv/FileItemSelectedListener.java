/*
 * Keeps the activity in step with grid focus: each selection change writes the position and the
 * File at it into lastPosition and selectedFile.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Remembers the focused grid entry.
 */
final class FileItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final FileManagerActivity activity;

	FileItemSelectedListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.lastPosition = position;
		activity.selectedFile = (File) parent.getAdapter().getItem(position);
	}

	/**
	 * Losing the selection leaves both fields at their last values.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
