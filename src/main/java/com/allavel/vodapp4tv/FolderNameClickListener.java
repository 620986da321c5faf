package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.EditText;

/**
 * Clicking the folder name selects it, so typing replaces the default name.
 */
final class FolderNameClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	FolderNameClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	/**
	 * The view must be an EditText; any other view fails the cast.
	 */
	@Override
	public final void onClick(View view) {
		((EditText) view).selectAll();
	}
}
