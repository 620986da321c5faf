/*
 * Clears every filter choice in ShaoerActivity and reloads from nothing: stored filter views are
 * repainted #cccccc, resetFilters runs, the arrow is hidden, the total label is blanked, the asset
 * adapter is emptied, and loadAssets(true) starts a new load.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.view.View;

import java.util.Iterator;

final class ResetFilterClickListener implements View.OnClickListener {
	private final ShaoerActivity activity;
	
	ResetFilterClickListener(ShaoerActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	
    	// filterViews is dereferenced without a null check, so it must exist whenever this button
    	// can be clicked.
    	if(activity.filterViews.size() > 0){
			Iterator iter = activity.filterViews.keySet().iterator();
			while (iter.hasNext()) {
			    Object key = iter.next();
			    activity.filterViews.get(key).setTextColor(Color.parseColor("#cccccc"));
			}
		}
		
		
		activity.resetFilters();
		
		if(activity.arrowView!=null){
			activity.arrowView.setVisibility(View.GONE);
		}
		
		if(activity.totalTextView!=null){
			activity.totalTextView.setText("");
		}
		
		if(activity.assetAdapter!=null){
			// Emptying the adapter before loadAssets means the new results fill an empty grid.
			activity.assetAdapter.clear();
			activity.assetAdapter.notifyDataSetChanged();
		}
		
		activity.loadAssets(true);
	}
}
