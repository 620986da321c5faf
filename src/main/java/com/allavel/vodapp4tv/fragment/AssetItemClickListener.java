/*
 * Opens the detail screen for a tapped item in AssetPersonnerFragment's grid. The asset at the
 * clicked position is read from the fragment's adapter; type 10 opens SingleAssetActivity and
 * every other type opens SeriesAssetActivity.
 */
package com.allavel.vodapp4tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;

final class AssetItemClickListener implements AdapterView.OnItemClickListener {
	
	final AssetPersonnerFragment fragment;

	AssetItemClickListener(AssetPersonnerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterview,
			final View v, int position, long id) {
		AssetInfo asset = (AssetInfo) fragment.adapter.getItem(position);
		
		Intent intent = new Intent();
		if (asset.getAssetType() == 10) {
			intent.setClass(fragment.getActivity(), SingleAssetActivity.class);
		} else {
			intent.setClass(fragment.getActivity(), SeriesAssetActivity.class);
		}
		// CLEAR_TOP closes the activities above the target when the target already runs in the
		// task. The id, key and type extras name the asset.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("assetId", asset.getId());
		intent.putExtra("assetKey", asset.getKey());
		intent.putExtra("assetType", asset.getAssetType());
		fragment.startActivity(intent);
	}

}
