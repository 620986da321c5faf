/*
 * OK handler of the history delete dialog, working on the item captured when the long press opened
 * it.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.UserHistoryManager;

/**
 * Removes the confirmed history item and reloads the list, keeping the grid position.
 */
final class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {
	final HistoryItemLongClickListener parent;
	final HistoryItem item;

	HistoryDeleteConfirmListener(HistoryItemLongClickListener parent, HistoryItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserHistoryManager.removeHistory(parent.activity, item);
		// The position is read before the reload starts so the refreshed list can reselect it.
		parent.activity.selectedPosition = parent.gridView.getSelectedItemPosition();
		// The reload runs off the UI thread through HistoryLoader.
		new Thread(new HistoryLoader(parent.activity)).start();
	}
}
