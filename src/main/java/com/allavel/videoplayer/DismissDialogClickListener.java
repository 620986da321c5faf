package com.allavel.videoplayer;

import android.view.View;

/**
 * Series row of the settings dialog: closes the dialog and opens the episode list of the current
 * asset.
 */
final class DismissDialogClickListener implements View.OnClickListener {
	final VideoPlayerSWActivity_tcl activity;

	DismissDialogClickListener(VideoPlayerSWActivity_tcl activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The settings dialog is closed before the episode list is shown over the player.
		activity.dismissSettings();
		activity.showAssetList(activity.getCurrentAsset());
	}
}
