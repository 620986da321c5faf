/*
 * Opens the asset page for a clicked favorite in FavoriteActivity. Type 10 goes to
 * SingleAssetActivity, 15 to PreEducationAssetActivity and any other type to SeriesAssetActivity,
 * with assetId as the intent extra.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.model.AssetInfo;

/************
 * 
 * Opens the asset of a clicked favorite
 * 
 *
 */
final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

  final FavoriteActivity activity;

  FavoriteItemClickListener(FavoriteActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,
      int position, long id) {
	// The row is read from the clicked AdapterView's own adapter.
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
