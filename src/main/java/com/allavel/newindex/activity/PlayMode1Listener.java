/*
 * Plays the captured item in mode 1 with a null source id when any button of its dialog is
 * clicked; the button index is not read.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class PlayMode1Listener implements DialogInterface.OnClickListener {
	final AssetInfoActivity activity;
	
	final AssetItem item;
	
	PlayMode1Listener(AssetInfoActivity activity,
			AssetItem assetItem){
		this.activity = activity;
		this.item = assetItem;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.startPlay(item, null, 1);
	}
	
}
