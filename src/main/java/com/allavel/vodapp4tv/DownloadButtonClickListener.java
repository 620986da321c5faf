package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

/**
 * The download button of the file manager goes to the download list.
 */
final class DownloadButtonClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	DownloadButtonClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, DownloadServiceActivity.class));
		// Finished, so going back from the download list skips the file manager.
		activity.finish();
	}
}
