package com.allavel.newindex.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the "good" vote text once its animation has run.
 */
final class GoodVoteAnimationEnd implements Runnable {
	final AssetInfoBaseActivity activity;
	final TextView voteText;

	GoodVoteAnimationEnd(AssetInfoBaseActivity activity, TextView voteText) {
		this.activity = activity;
		this.voteText = voteText;
	}

	public final void run() {
		// Set to gone, not invisible, so the text stops taking layout space.
		voteText.setVisibility(View.GONE);
	}
}
