/*
 * Dialog button handler that plays the captured item with no source id and play mode 2, whichever
 * button index was pressed.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class PlayMode2ConfirmListener implements DialogInterface.OnClickListener {
	final AssetInfoActivity activity;
	
	final AssetItem item;
	
	PlayMode2ConfirmListener(AssetInfoActivity activity,
			AssetItem assetItem){
		this.activity = activity;
		this.item = assetItem;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.startPlay(item, null, 2);
	}
	
}
