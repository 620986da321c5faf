/*
 * Fills the history grid with the given items. It installs a new HistoryAdapter, restores the
 * activity's saved selection, shows the item count, shows the empty-result layout when there are
 * no items, and then focuses the grid.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.Logger;

import java.util.List;

final class HistoryListUpdater implements Runnable{
	final HistoryActivity activity;
	final List items;
	
	HistoryListUpdater(HistoryActivity paramHistoryActivity, List paramList){
		activity = paramHistoryActivity;
		items = paramList;
	}
	
	@Override
	public void run(){
		final GridView gvAssetList = (GridView) activity.findViewById(R.id.historyassetlist_gv);
		gvAssetList.setAdapter(activity.new HistoryAdapter(activity,R.layout.history_assetrow, items));
		// Clamps the saved selectedPosition to the grid's count and writes the clamped value back
		// to the activity; for example, 12 with 10 items becomes 10.
		if (activity.selectedPosition > gvAssetList.getCount()) {
			activity.selectedPosition = gvAssetList.getCount();
		}
		gvAssetList.setSelection(activity.selectedPosition);
		
		Logger.debug(HistoryActivity.logTag, "historyAssets size="+items.size());
		TextView tvAssetTotal = (TextView) activity.findViewById(R.id.historyassetlist_total_tv);
		TextView tv_left_brace = (TextView) activity.findViewById(R.id.left_brace);
		
		if (tvAssetTotal != null) {
			// The count text and the left brace are shown only when the total view exists in the
			// layout.
			tvAssetTotal.setText("共"+items.size()+"个");
			tv_left_brace.setVisibility(View.VISIBLE);
		}
		
		if(items==null||items.size()==0) {
			RelativeLayout result_null_rl = (RelativeLayout) activity.findViewById(R.id.result_null_rl);
			if(result_null_rl!=null) result_null_rl.setVisibility(View.VISIBLE);
		}
		gvAssetList.requestFocus();  
	}
}
