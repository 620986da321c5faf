package com.allavel.newindex.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the "bad" vote text once its animation has run.
 */
final class BadVoteAnimationEnd implements Runnable {
	final AssetInfoBaseActivity activity;
	final TextView voteText;

	BadVoteAnimationEnd(AssetInfoBaseActivity activity, TextView voteText) {
		this.activity = activity;
		this.voteText = voteText;
	}

	/**
	 * Set to gone, not invisible, so the text stops taking layout space.
	 */
	public final void run() {
		voteText.setVisibility(View.GONE);
	}
}
