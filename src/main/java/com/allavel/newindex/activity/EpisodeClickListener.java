/*
 * Dialog button handler that plays the episode captured at construction, with no source id and
 * mode 0, whatever button index is passed in.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

import com.allavel.common.model.AssetItem;

final class EpisodeClickListener implements DialogInterface.OnClickListener {
	final ShowEpisodeDialogCallback parent;
	
	final AssetItem item;
	
	EpisodeClickListener(ShowEpisodeDialogCallback parent,
			AssetItem assetItem){
		this.parent = parent;
		this.item = assetItem;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		//启动播放
		parent.activity.startPlay(item,null,0);
	}
	
}
