package com.allavel.newindex.activity;

import android.view.View;

/**
 * The vote panel opens the more-assets screen, which starts with the votes and comments.
 */
final class VoteClickListener implements View.OnClickListener {
	final AssetInfoActivity activity;

	VoteClickListener(AssetInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Same entry point as Left on the poster or handler message 0.
		activity.openMoreAssets();
	}
}
