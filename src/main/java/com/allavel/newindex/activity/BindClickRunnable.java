/*
 * Once an episode page has loaded, this runs on the UI thread and makes the asset image view start
 * the first episode of that list when it is clicked.
 */
package com.allavel.newindex.activity;

import android.view.View;

import com.allavel.vodapp4tv.R;

import java.util.List;

final class BindClickRunnable implements Runnable {
	final LoadAssetListRunnable parent;
	final List list;
	
	BindClickRunnable(LoadAssetListRunnable parent, List dataList){
		this.parent = parent;
		this.list = dataList;
	}

	public final void run() {
		View v = parent.activity.findViewById(R.id.assetimage_rl);
		if (v != null) {
			v.setOnClickListener(new PlayFirstClickListener(this));
		}
	}
	
}
