package com.allavel.vodapp4tv;

import android.view.View;

import java.io.File;

/**
 * A folder of the path bar lists that folder from its top.
 */
final class PathClickListener implements View.OnClickListener {
	final FileManagerHandler handler;
	final File file;

	PathClickListener(FileManagerHandler handler, File file) {
		this.handler = handler;
		this.file = file;
	}

	@Override
	public final void onClick(View view) {
		handler.activity.atRoot = false;
		handler.activity.currentPathDir = file.getAbsolutePath();
		// Mode 0 lists from the top, unlike mode 2 in PathBackClickListener, which returns to the
		// last entry.
		handler.activity.loadDirectory(handler.activity.currentPathDir, 0);
	}
}
