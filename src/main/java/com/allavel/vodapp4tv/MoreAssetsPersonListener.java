package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allavel.vodapp4tv.fragment.AssetPersonnerFragment;

/**
 * A person's name in the left column shows that person's assets on the right.
 */
final class MoreAssetsPersonListener implements View.OnClickListener {
	final MoreAssetsActivity activity;

	MoreAssetsPersonListener(MoreAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AssetPersonnerFragment fragment = new AssetPersonnerFragment();
		Bundle args = new Bundle();
		// The clicked view must be a TextView, or the cast throws; its visible text is passed
		// under the key "personner".
		args.putString("personner", ((TextView) v).getText().toString());
		fragment.setArguments(args);
		activity.replaceFragment(fragment);
	}
}
