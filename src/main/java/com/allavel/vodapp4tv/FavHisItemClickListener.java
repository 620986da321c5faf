/*
 * Opens the asset page for a clicked row in FavHisActivity, choosing the target by asset type.
 * Type 10 opens SingleAssetActivity, 15 opens PreEducationAssetActivity and any other type opens
 * SeriesAssetActivity. The tab test decides which row class the item is cast to, and the intent
 * always carries the row's assetId.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;
import com.allavel.user.history.HistoryItem;

/**
 * Opens the clicked item's asset page; the adapter holds HistoryItem rows on the history tab and
 * AssetInfo rows otherwise.
 */
final class FavHisItemClickListener implements AdapterView.OnItemClickListener {

	  final FavHisActivity activity;

	  FavHisItemClickListener(FavHisActivity activity) {
		  this.activity = activity;
	  }

	  @Override
	  public final void onItemClick(AdapterView<?> parent, View view,
	      int position, long id) {
		// When currentTab or favoriteTab is null, the favorites branch runs and the item is cast
		// to AssetInfo.
		if (this.activity.currentTab != null && this.activity.favoriteTab != null && !this.activity.currentTab.equals(this.activity.favoriteTab)) {
	        HistoryItem settedAsset = (HistoryItem)parent.getAdapter().getItem(position);
		    Intent intent = new Intent();
		    if (settedAsset.getAssetType() == 10) {
		      // The history branch builds its intent from activity.context, the favorites branch
		      // from the activity itself.
		      intent.setClass(this.activity.context, SingleAssetActivity.class);
		    } else if(settedAsset.getAssetType() == 15) {
		      intent.setClass(this.activity.context, PreEducationAssetActivity.class);
		    } else {
		      intent.setClass(this.activity.context, SeriesAssetActivity.class);
		    }
		    intent.putExtra("assetId", settedAsset.getAssetId());
		    this.activity.startActivity(intent);
		} else {
	        AssetInfo item = (AssetInfo)parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			if (item.getAssetType() == 10){//单集
			  intent.setClass(this.activity, SingleAssetActivity.class);
			}else if(item.getAssetType() == 15){
			  intent.setClass(this.activity, PreEducationAssetActivity.class);
			}else{
			  intent.setClass(this.activity, SeriesAssetActivity.class);
			}
			intent.putExtra("assetId", item.getAssetId());
			this.activity.startActivity(intent);
		}
	  }
}
