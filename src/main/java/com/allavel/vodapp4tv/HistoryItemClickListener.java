/*
 * Click handler for the history grid that picks the detail activity from the item's asset type and
 * passes assetId and assetType as extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.user.history.HistoryItem;

/**
 * Opens the detail page of the clicked history item: type 10 single, 15 pre-education, any
 * other series.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryItem item = (HistoryItem) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		// Any unlisted type, not only series types, reaches the series page.
		if (item.getAssetType() == 10) {
			intent.setClass(activity, SingleAssetActivity.class);
		} else if (item.getAssetType() == 15) {
			intent.setClass(activity, PreEducationAssetActivity.class);
		} else {
			intent.setClass(activity, SeriesAssetActivity.class);
		}
		// Both extras are passed so the detail page receives the same id and type the choice was
		// based on.
		intent.putExtra("assetId", item.getAssetId());
		intent.putExtra("assetType", item.getAssetType());
		activity.startActivity(intent);
	}
}
