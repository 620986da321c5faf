/*
 * Grid click handler that opens the detail screen for the clicked AssetInfo. It passes the item's
 * id, key and type as the extras "assetId", "assetKey" and "assetType".
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;

final class RankingItemClickListener implements AdapterView.OnItemClickListener {
	final RankingActivity activity;
	
	RankingItemClickListener(RankingActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int n,
			long l) {
		Logger.log("AssetListActivity", new StringBuilder()
				.append("Starting AssetActivity at position").append(n)
				.toString());
		// The click position n indexes activity.adapter directly.
		AssetInfo assetInfo = activity.adapter.getItem(n);
		Intent intent = new Intent();
		// Asset type 10 opens SingleAssetActivity, and every other type opens SeriesAssetActivity.
		if (assetInfo.getAssetType() == 10) {
			intent.setClass(activity, SingleAssetActivity.class);
		} else {
			intent.setClass(activity, SeriesAssetActivity.class);
		}
		intent.putExtra("assetId", assetInfo.getAssetId());
		intent.putExtra("assetKey", assetInfo.getKey());
		intent.putExtra("assetType", assetInfo.getAssetType());
		activity.startActivity(intent);
	}
}
