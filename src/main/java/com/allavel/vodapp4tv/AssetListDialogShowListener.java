/*
 * When a dialog appears, this listener takes focus off the asset grid and, with auto-refresh on,
 * shows the navigation panel. It does the same thing the grid's focus-loss handler does.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class AssetListDialogShowListener implements DialogInterface.OnShowListener {
	
	final AssetListActivity activity;
	
	AssetListDialogShowListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		if (activity.gridView != null) {
			activity.gridView.clearFocus();
		}
	    if (activity.isAutoRefresh()) {
	    	activity.showNavPanel();
	    }//if
	        
		
	}

}
