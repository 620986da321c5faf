package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.user.history.UserHistoryManager;

/**
 * Confirming the clear removes the whole local history and shows the empty list.
 */
final class FavHisClearPositiveListener implements DialogInterface.OnClickListener {
	final FavHisClearClickListener parent;

	FavHisClearPositiveListener(FavHisClearClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The history is cleared before the reload, so the grid shows the now empty history.
		UserHistoryManager.clearHistory(this.parent.activity);
		this.parent.activity.resetList();
		this.parent.activity.loadHistory();
	}
}
