/*
 * Click handler for one playable resource of the current asset. It builds an item from the asset's
 * type, id and name plus the parsed resource id and the source flag, then either plays it at once
 * or asks the user how to play it.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.common.model.AssetItem;
import com.allavel.common.util.StringUtil;

final class PlayClickListener2 implements View.OnClickListener {
	final AssetInfoActivity activity;

	final String resourceId;
	
	final String sourceFlag;
	
	PlayClickListener2(AssetInfoActivity activity, String epgVideoResourceId, String sourceFlag){
		this.activity = activity;
		this.resourceId = epgVideoResourceId;
		this.sourceFlag = sourceFlag;
	}

	public final void onClick(View view) {
		AssetItem aItem = new AssetItem(activity.getAsset().getAssetType(), 
				activity.getAsset().getAssetId(), StringUtil.parseInt(resourceId, 0), activity.getAsset().getAssetName(), sourceFlag);
		// Constant-first comparison keeps a null sourceFlag on the showPlayDialog branch.
		if ("0".equals(sourceFlag)){
			//启动播放
			activity.startPlay(aItem,null,0);
		}else{
			// Any flag other than "0" shows the activity's play dialog for the built item.
			AssetInfoActivity.showPlayDialog(activity, aItem);
		}
	}
	
}
