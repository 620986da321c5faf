/*
 * Opens the detail screen for the tapped grid item. The target activity is chosen by the asset's
 * type, and the asset's id, key and type are passed as extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;

final class AssetGridItemClickListener implements AdapterView.OnItemClickListener {
	
	final AssetListActivity activity;
	
	AssetGridItemClickListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.log("AssetListActivity", "Starting AssetActivity at position"+position);
		// The item is read from the activity's adapter by the clicked position, not from the
		// parent view passed in.
		AssetInfo assetInfo = activity.assetAdapter.getItem(position);
		Intent nextAssetActivityIntent = new Intent();
		// Type 10 opens SingleAssetActivity. Every other type value, including unknown ones, opens
		// SeriesAssetActivity.
		if (assetInfo.getType() == 10) {
			nextAssetActivityIntent.setClass(activity.context, SingleAssetActivity.class);
		} else {
			nextAssetActivityIntent.setClass(activity.context, SeriesAssetActivity.class);
		}
		// The extras are stored under the keys "assetId", "assetKey" and "assetType".
		nextAssetActivityIntent.putExtra("assetId", assetInfo.getId());
		nextAssetActivityIntent.putExtra("assetKey", assetInfo.getKey());
		nextAssetActivityIntent.putExtra("assetType", assetInfo.getType());
		activity.startActivity(nextAssetActivityIntent);

	}

}
