/*
 * Returns focus to the asset grid when a dialog closes, but only if at least one filter entry is
 * recorded in filterViews. A null or empty map leaves focus where it is.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

final class AssetListDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final AssetListActivity activity;
	
	AssetListDialogDismissListener(AssetListActivity assetListActivity) {
		activity = assetListActivity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (activity.filterViews != null && activity.filterViews.size() > 0) {
			activity.gridView.requestFocus();
		}
		
	}

}
