package com.allavel.kanba4tv;

import android.view.View;

/**
 * Refresh button after a failed channel load: hides itself and loads the channel list again.
 */
final class RefreshClickListener implements View.OnClickListener {
	/**
	 * Only one of the two handlers is non-null, as fixed by the constructor used.
	 */
	final KanbaMessageHandler handler;
	final PlayerHandler playerHandler;

	RefreshClickListener(KanbaMessageHandler handler) {
		this.handler = handler;
		this.playerHandler = null;
	}

	RefreshClickListener(PlayerHandler handler) {
		this.handler = null;
		this.playerHandler = handler;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		// This null check picks which activity reloads its data.
		if (handler != null) {
			handler.activity.loadChannelList();
		} else {
			playerHandler.activity.fetchData();
		}
	}
}
