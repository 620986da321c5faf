/*
 * When the dialog appears, clears focus from ShaoerActivity's asset grid, if the grid exists.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class FilterShowListener implements DialogInterface.OnShowListener {
	private final ShaoerActivity activity;
	
	FilterShowListener(ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if(activity.assetGridView!=null){
			activity.assetGridView.clearFocus();
		}
	}
}
