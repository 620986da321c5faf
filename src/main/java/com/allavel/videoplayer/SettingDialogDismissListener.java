package com.allavel.videoplayer;

import android.view.View;

/**
 * Closes the settings dialog if it is showing, then shows the episode list of the current asset.
 */
final class SettingDialogDismissListener implements View.OnClickListener {
	final VideoPlayerV4Activity activity;
	
	SettingDialogDismissListener(VideoPlayerV4Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.settingsDialog != null && activity.settingsDialog.isShowing()) {
			activity.settingsDialog.dismiss();
		}

		activity.showAssetList(activity.getCurrentAsset());
	}
}
