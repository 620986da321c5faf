/*
 * Deletes one history entry that the user confirmed after a long press, then redraws the history
 * tab.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.user.history.UserHistoryManager;
import com.allavel.user.history.HistoryItem;

/**
 * Confirming a history delete removes the item and shows the history list again.
 */
final class FavHisHistoryDeleteClickListener implements DialogInterface.OnClickListener {
	final FavHisItemLongClickListener parent;
	final HistoryItem item;

	FavHisHistoryDeleteClickListener(FavHisItemLongClickListener parent, HistoryItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only this item is removed; the rest of the history stays.
		UserHistoryManager.removeHistory(this.parent.activity, this.item);
		// resetList first hides the empty view and clears the total, then loadHistory reads the
		// shortened list again.
		this.parent.activity.resetList();
		this.parent.activity.loadHistory();
	}
}
