/*
 * Builds a new comment fragment on each click and passes the activity's asset to it as the
 * serializable "asset" argument. The activity's replaceFragment then swaps it in.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;

import com.allavel.vodapp4tv.fragment.AssetVoteFragment;

/**
 * The comments entry shows the asset's comment grid on the right.
 */
final class MoreAssetsListListener implements View.OnClickListener {
	final MoreAssetsActivity activity;

	MoreAssetsListListener(MoreAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AssetVoteFragment fragment = new AssetVoteFragment();
		Bundle args = new Bundle();
		args.putSerializable("asset", activity.asset);
		fragment.setArguments(args);
		activity.replaceFragment(fragment);
	}
}
