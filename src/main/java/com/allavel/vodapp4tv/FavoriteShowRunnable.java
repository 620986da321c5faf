/*
 * Runs on the UI thread to show activity.favorites. It sets a new FavoriteAssetAdapter on the
 * grid, writes the count into the total label and reveals the no-content panel when the list is
 * empty.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.Logger;

final class FavoriteShowRunnable implements Runnable {

	final FavHisActivity activity;

	FavoriteShowRunnable(FavHisActivity activity) {
	  this.activity = activity;
	}

	@Override
	public final void run() {
	  //更新list
	  ((GridView)this.activity.findViewById(R.id.favoriteassetlist_gv)).setAdapter(this.activity.new FavoriteAssetAdapter(this.activity, R.layout.favorite_assetrow, this.activity.favorites));
	  Logger.debug(FavHisActivity.TAG,"favorites size="+this.activity.favorites.size());

	  //更新总数
	  TextView totalAssetTv = (TextView)this.activity.findViewById(R.id.favoriteassetlist_total_tv);
	  if (totalAssetTv!=null) {
	      // For 5 favorites the label reads 共5条.
	      totalAssetTv.setText("共"+this.activity.favorites.size()+"条");
	  }
      
	  // The panel is only made visible here and is not hidden again when the list has rows.
	  if(this.activity.favorites == null || this.activity.favorites.size()==0){
		  RelativeLayout result_null_rl = (RelativeLayout)this.activity.findViewById(R.id.result_null_rl);
		  if(result_null_rl!=null){
			  result_null_rl.setVisibility(View.VISIBLE); //暂无内容
		  }
	  }
	}
}
