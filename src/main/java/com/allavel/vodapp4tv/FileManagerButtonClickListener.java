package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The file manager button of the file manager itself: this screen is already shown, so the click
 * changes nothing.
 */
final class FileManagerButtonClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FileManagerButtonClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The empty body means a click never starts a second file manager on top of this one.
	 */
	@Override
	public final void onClick(View view) {
	}
}
