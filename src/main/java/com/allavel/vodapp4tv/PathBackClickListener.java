package com.allavel.vodapp4tv;

import android.view.View;

import java.io.File;

/**
 * A folder of the path bar shown after going back lists that folder at the entry last opened in
 * it.
 */
final class PathBackClickListener implements View.OnClickListener {
	final FileManagerHandler handler;
	final File file;

	PathBackClickListener(FileManagerHandler handler, File file) {
		this.handler = handler;
		this.file = file;
	}

	@Override
	public final void onClick(View view) {
		// Leaving the root view is set before loading, so reloads after a move list this folder
		// again.
		handler.activity.atRoot = false;
		handler.activity.currentPathDir = file.getAbsolutePath();
		handler.activity.loadDirectory(handler.activity.currentPathDir, 2);
	}
}
