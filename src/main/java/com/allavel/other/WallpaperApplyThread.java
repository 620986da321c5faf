/*
 * Downloads the tapped wallpaper with the flag set to true, then sends message 4 to the activity
 * handler and records the item's id in wallpaperTitle.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.model.WallpaperItem;

final class WallpaperApplyThread extends Thread {
	final WallpaperItemClickListener parent;
	final int position;

	WallpaperApplyThread(WallpaperItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}
	
	public void run() {
		// If the download or the item lookup throws, neither message 4 nor the new title is
		// produced.
		try {
			parent.activity.downloadWallpaper(parent.activity.context, ((WallpaperItem) parent.activity.adapter
					.getItem(position)).getUrl(), true);

			Message msg = parent.activity.handler.obtainMessage();
			msg.what = 4;
			msg.sendToTarget();
			// WallpaperItemClickListener compares against this id to choose the thread for the
			// next tap.
			parent.activity.wallpaperTitle = (((WallpaperItem) parent.activity.adapter
					.getItem(position)).getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
