/*
 * Each click creates a new description fragment whose arguments carry only the asset's name and
 * introduction strings, not the asset itself. It then hands the fragment to the activity's
 * replaceFragment.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;

import com.allavel.vodapp4tv.fragment.AssetDescriptionFragment;

/**
 * The description entry shows the asset's name and introduction on the right.
 */
final class MoreAssetsTabListener implements View.OnClickListener {
	final MoreAssetsActivity activity;

	MoreAssetsTabListener(MoreAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AssetDescriptionFragment fragment = new AssetDescriptionFragment();
		Bundle args = new Bundle();
		args.putString("assetName", activity.asset.getAssetName());
		args.putString("description", activity.asset.getIntroduction());
		fragment.setArguments(args);
		activity.replaceFragment(fragment);
	}
}
