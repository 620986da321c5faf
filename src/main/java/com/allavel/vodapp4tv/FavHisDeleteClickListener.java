/*
 * Positive-button handler for the favorite delete dialog. It starts FavHisDeleteRunnable on a new
 * thread, so the removal and reload run off the UI thread.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import com.allavel.common.model.AssetInfo;

final class FavHisDeleteClickListener implements DialogInterface.OnClickListener {
	
	final FavHisItemLongClickListener parent;
	final AssetInfo[] items;
	
	FavHisDeleteClickListener(FavHisItemLongClickListener parent, AssetInfo[] items) {
		this.parent = parent;
		this.items = items;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	      new Thread(new FavHisDeleteRunnable(this)).start();
	}

}
