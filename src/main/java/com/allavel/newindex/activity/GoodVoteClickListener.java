package com.allavel.newindex.activity;

import android.view.View;

/**
 * The "ding" button: votes the asset up (vote type 1).
 */
final class GoodVoteClickListener implements View.OnClickListener {
	final AssetInfoBaseActivity activity;

	GoodVoteClickListener(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The vote type is passed as a string: "1" is an up vote, "2" a down vote.
		activity.voteAsset("1");
	}
}
