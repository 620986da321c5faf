package com.allavel.newindex.activity;

import android.view.View;

/**
 * The QR-code button: opens the QR code of the asset.
 */
final class TwoCodeClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	TwoCodeClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The view argument is ignored; any button bound to this opens the QR screen.
		activity.startTwoCodeActivity();
	}
}
