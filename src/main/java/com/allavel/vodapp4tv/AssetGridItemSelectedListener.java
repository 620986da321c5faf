/*
 * Schedules a vote refresh whenever the selected grid item changes while the grid is focused,
 * non-empty and auto-refresh is on. Clearing the selection does nothing.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.Logger;

final class AssetGridItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final AssetListActivity activity;
	
	AssetGridItemSelectedListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
	      //item获得Focus
		 Logger.log(activity.logTag, "assetlist_gv onItemSelected");
	     // The item count is read from the callback's parent adapter, while focus is read from the
	     // activity's gridView. Both must pass for the refresh to be scheduled.
	     if (activity.gridView.isFocused() 
	    		 && parent.getAdapter().getCount() > 0 && activity.isAutoRefresh()) {
	    	 
	    	 activity.scheduleVoteRefresh();         
	        }  
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
		
	}

}
