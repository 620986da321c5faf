/*
 * Switches FavHisActivity to the history tab. It hides the hint view, moves the selected state,
 * empties the grid adapter, resets the list and calls loadHistory. Nothing happens when history is
 * already current or currentTab is null.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

final class FavHisHistoryTabListener implements View.OnClickListener {
	
	final FavHisActivity activity;
	
	FavHisHistoryTabListener(FavHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View historyTabView) {
        if (this.activity.currentTab != null && !this.activity.currentTab.equals(this.activity.historyTab)) {
        	if (this.activity.hintView != null)
        		this.activity.hintView.setVisibility(View.GONE);
        	
	        this.activity.currentTab.setSelected(false);
	        this.activity.currentTab = this.activity.historyTab;
	        this.activity.currentTab.setSelected(true);
	        
		    //清空原来的内容
		    ArrayAdapter adapter = (ArrayAdapter)((GridView)this.activity.findViewById(R.id.favoriteassetlist_gv)).getAdapter();
		    if (adapter != null) {
		    	adapter.clear();  
		        //刷新适配器显示  
		        adapter.notifyDataSetChanged();
		    }
		    this.activity.resetList();//重置当前列表对象
	        this.activity.loadHistory();
		}

	}

}
