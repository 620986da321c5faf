package com.allavel.vodapp4tv;

import android.view.View;

/**
 * The retry button shown after a failed list load hides itself and loads the list again.
 */
final class AppMarketRefreshListener implements View.OnClickListener {
	final AppMarketHandler handler;

	AppMarketRefreshListener(AppMarketHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		// The button hides before the reload, so taps while loading cannot repeat it unless
		// something shows it again.
		v.setVisibility(View.GONE);
		handler.activity.loadAppList(true);
	}
}
