/*
 * A click opens the search screen with an explicit intent, whose class is resolved against the
 * application context and started from the list activity.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final AssetListActivity activity;

	SearchClickListener(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent search = new Intent();
		search.setClass(activity.getApplication(), SearchActivity.class);
		activity.startActivity(search);
	}
}
