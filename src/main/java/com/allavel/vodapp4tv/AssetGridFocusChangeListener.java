/*
 * Shows or hides the activity's navigation panel as the asset grid gains or loses focus, but only
 * while auto-refresh is on. When the grid gains focus with an item selected, a vote refresh is
 * scheduled and the panel is hidden. When the grid loses focus, the panel is shown.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.Logger;

final class AssetGridFocusChangeListener implements View.OnFocusChangeListener {
	
	final AssetListActivity activity;
	
	AssetGridFocusChangeListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && activity.gridView.isFocused()){//视频有焦点
            Logger.log(activity.logTag, "assetlist_gv hasfocus");
            // An empty or unselected grid gaining focus leaves both the refresh and the panel
            // unchanged.
            if (activity.gridView.getSelectedItem() != null && activity.isAutoRefresh() ) {
                activity.scheduleVoteRefresh();  
                activity.hideNavPanel();
            }          
        }else{
        	 Logger.log(activity.logTag, "assetlist_gv loose focus");
        	 if (activity.isAutoRefresh()) {
        	 	activity.showNavPanel();
        	 }//if
        }          
	    
	}

}
