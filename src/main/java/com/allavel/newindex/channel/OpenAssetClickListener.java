/*
 * Click handler for a home tile that opens the detail screen for one asset, passing its id and
 * type as extras. It then records a tracking event under new_index_home with the captured key.
 */
package com.allavel.newindex.channel;

import android.content.Intent;
import android.view.View;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.model.AssetInfo;
import com.allavel.vodapp4tv.PreEducationAssetActivity;
import com.allavel.vodapp4tv.SeriesAssetActivity;
import com.allavel.vodapp4tv.SingleAssetActivity;

final class OpenAssetClickListener implements View.OnClickListener {
	final TabHomeFragment fragment;
	
	final AssetInfo asset;
	
	final String trackKey;
	
    OpenAssetClickListener(TabHomeFragment fragment, AssetInfo assetInfo,
    		String trackPageName){
    	this.fragment = fragment;
    	this.asset = assetInfo;
    	this.trackKey = trackPageName;
    }
    
	public final void onClick(View v) {
		Intent i = new Intent();
		// Type 10 opens SingleAssetActivity, type 15 opens PreEducationAssetActivity, and every
		// other type opens SeriesAssetActivity.
		if (asset.getAssetType() == 10) {
			i
					.setClass(fragment.getActivity(),
							SingleAssetActivity.class);
		} else if(asset.getAssetType() == 15){
			i.setClass(fragment.getActivity(),
					PreEducationAssetActivity.class);
	    }else {
			i
					.setClass(fragment.getActivity(),
							SeriesAssetActivity.class);
		}
		i.putExtra("assetId", asset
				.getAssetId());
		i.putExtra("assetType", asset.getAssetType());
		fragment.startActivity(i);
		// A tracking failure is only printed, because the screen has already been started.
		try {
			ActivityLifecycleUtil
					.trackEvent(fragment
							.getActivity(),
							"new_index_home",
							trackKey);
		} catch (Exception e) {
			e.printStackTrace();				
		}
	}

}
