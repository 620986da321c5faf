package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The root icon of the path bar shows the storage roots again.
 */
final class PathRootClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	PathRootClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Set before refreshing, so later reloads after a move also show the roots.
		activity.atRoot = true;
		activity.refreshFiles();
	}
}
