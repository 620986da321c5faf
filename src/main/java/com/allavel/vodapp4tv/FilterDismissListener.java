/*
 * When the ShaoerActivity dialog closes, hands focus back to the asset grid, but only if
 * filterViews exists and holds at least one entry.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class FilterDismissListener implements DialogInterface.OnDismissListener {
	private final ShaoerActivity activity;
	
	FilterDismissListener(ShaoerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(activity.filterViews!=null && activity.filterViews.size()>0){
			activity.assetGridView.requestFocus();
		}
	}
}
