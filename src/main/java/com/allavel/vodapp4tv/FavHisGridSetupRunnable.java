/*
 * Posted to the UI thread by FavHisLoadRunnable on a refresh. It shows the given layout when
 * present and gives the favorites grid a new, empty FavoriteAssetAdapter, so old rows disappear
 * while the sync runs.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.allavel.common.model.AssetInfo;

import java.util.ArrayList;

final class FavHisGridSetupRunnable implements Runnable {
  
  final FavHisLoadRunnable parent;
  final RelativeLayout layout;
  
  FavHisGridSetupRunnable(FavHisLoadRunnable parent, RelativeLayout layout) {
	   this.parent = parent;
	   this.layout = layout;
	}

  @Override
  public final void run() {
	  if (this.layout != null)
		  this.layout.setVisibility(View.VISIBLE);
      GridView assetListGridView = (GridView)this.parent.activity.findViewById(R.id.favoriteassetlist_gv);
      assetListGridView.setAdapter(this.parent.activity.new FavoriteAssetAdapter(this.parent.activity, R.layout.favorite_assetrow, new ArrayList<AssetInfo>()));
  }
}
