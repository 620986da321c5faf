package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The back button closes the file list.
 */
final class BackClickListener implements View.OnClickListener {
	final DownloadExploreListActivity activity;

	BackClickListener(DownloadExploreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Returns to whatever screen opened the file list.
		activity.finish();
	}
}
