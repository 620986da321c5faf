/*
 * Long-press handler for the history grid: its confirm dialog gives OK a
 * HistoryDeleteConfirmListener for the pressed item, while cancel has no listener and just closes.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.allavel.user.history.HistoryItem;

/**
 * Long press on a history item asks before removing it.
 */
final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HistoryActivity activity;
	/**
	 * The grid is kept so the confirm listener can read the selected position before reloading.
	 */
	final GridView gridView;

	HistoryItemLongClickListener(HistoryActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryItem item = (HistoryItem) parent.getAdapter().getItem(position);
		new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.history_delete_tv))
				.setPositiveButton(R.string.alert_dialog_ok, new HistoryDeleteConfirmListener(this, item))
				.setNegativeButton(R.string.alert_dialog_cancel, null)
				.create().show();
		// True consumes the long press so no item click opens the detail page too.
		return true;
	}
}
