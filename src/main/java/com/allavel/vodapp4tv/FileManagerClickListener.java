package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

/**
 * The file manager button of the download screen opens the file manager.
 */
final class FileManagerClickListener implements View.OnClickListener {
	final DownloadServiceActivity activity;

	FileManagerClickListener(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The activity is the context, so no NEW_TASK flag is needed, and the download screen
		// stays below.
		activity.startActivity(new Intent(activity, FileManagerActivity.class));
	}
}
