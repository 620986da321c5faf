/*
 * Opens the detail screen for a tapped item in the asset grid. The item is read from the
 * activity's assetAdapter by position, and its id, key and type are passed as intent extras.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;

final class ShaoerAssetItemClickListener implements AdapterView.OnItemClickListener {
	final ShaoerActivity activity;
	ShaoerAssetItemClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		Logger.debug("AssetListActivity", "Starting AssetActivity at position" + position);

		AssetInfo asset = activity.assetAdapter.getItem(position);

		Intent intent = new Intent();
		// Type 10 goes to SingleAssetActivity, and every other type, including unknown ones, goes
		// to SeriesAssetActivity.
		if(asset.getAssetType() == 10){
			intent.setClass(activity, SingleAssetActivity.class);
		}else{
			intent.setClass(activity, SeriesAssetActivity.class);
		}
		intent.putExtra("assetId", asset.getAssetId());
		intent.putExtra("assetKey", asset.getKey());
		intent.putExtra("assetType", asset.getAssetType());
		activity.startActivity(intent);
	}
}
