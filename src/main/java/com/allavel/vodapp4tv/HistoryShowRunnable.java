/*
 * Runs on the UI thread to show a list of history rows. It installs a HistoryAssetAdapter on the
 * shared favorites grid, writes the count into the total label and shows the no-content panel for
 * an empty list.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.Logger;

import java.util.List;

final class HistoryShowRunnable implements Runnable {

	final FavHisActivity activity;
	final List assets;

	HistoryShowRunnable(FavHisActivity activity, List assets) {
	  this.activity = activity;
	  this.assets = assets;
	}

	@Override
	public final void run() {
	  //更新list
	  ((GridView)this.activity.findViewById(R.id.favoriteassetlist_gv)).setAdapter(this.activity.new HistoryAssetAdapter(this.activity.context, R.layout.history_assetrow, this.assets));
	  Logger.debug(FavHisActivity.TAG,"historyAssets size="+this.assets.size());

	  //更新总数
	  TextView totalAssetTv = (TextView)this.activity.findViewById(R.id.favoriteassetlist_total_tv);
	  if (totalAssetTv!=null) {
	      // With 3 rows the label reads 共3条收看历史.
	      totalAssetTv.setText("共"+this.assets.size()+"条收看历史");
	  }
	  
	  if(this.assets == null || this.assets.size()==0){
		  RelativeLayout result_null_rl = (RelativeLayout)this.activity.findViewById(R.id.result_null_rl);
		  if(result_null_rl!=null){
			  result_null_rl.setVisibility(View.VISIBLE); //暂无内容
		  }
	  }
	}
}
