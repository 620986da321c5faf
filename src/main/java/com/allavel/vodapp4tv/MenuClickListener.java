package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The on-screen menu button opens the filter dialog, as the MENU key does.
 */
final class MenuClickListener implements View.OnClickListener {
	final AssetListActivity activity;

	MenuClickListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The same dialog the MENU key opens.
		activity.showFilterDialog();
	}
}
