package com.allavel.newindex.activity;

import android.view.View;

/**
 * The "cai" button: votes the asset down (vote type 2).
 */
final class BadVoteClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	BadVoteClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The vote type is passed as a string: "2" is a down vote, "1" an up vote.
		activity.voteAsset("2");
	}
}
