package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.EditText;

/**
 * Clicking the name field of the rename dialog selects the name, so typing replaces it.
 */
final class FileRenameInputListener implements View.OnClickListener {
	final FileRenameListener parent;

	FileRenameInputListener(FileRenameListener parent) {
		this.parent = parent;
	}

	/**
	 * This must be set on an EditText; any other view throws ClassCastException.
	 */
	@Override
	public final void onClick(View view) {
		((EditText) view).selectAll();
	}
}
