/*
 * Click handler that opens SearchActivity from the ranking screen, building the Intent with the
 * application as its context.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	final RankingActivity activity;

	SearchButtonClickListener(RankingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(activity.getApplication(), SearchActivity.class);
		activity.startActivity(intent);
	}
}
