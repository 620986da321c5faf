/*
 * Loads the wallpaper list off the UI thread and reports to the activity handler. It sends message
 * 3 first, then message 0 with the list in obj, or message -1 when the list is null or loading
 * throws.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.WallpaperItem;

import java.util.List;

final class WallpaperListLoader extends Thread {
	final SetWallpaperActivity activity;
	final boolean showLoading;

	WallpaperListLoader(SetWallpaperActivity activity) {
		this.activity = activity;
		// showLoading is always true here, so message 3 is always sent.
		this.showLoading = true;
	}

	public void run() {
		try {
			Message msg;
			if (showLoading) {
				msg = activity.handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}

			List<WallpaperItem> data =  ContentApi.getImageList(activity.context);

			// An empty but non-null list still goes out as message 0, which the handler shows as
			// the empty state.
			if (data != null) {
				msg = activity.handler.obtainMessage();
				msg.what = 0;
				msg.obj = data;
				msg.sendToTarget();
			} else {
				msg = activity.handler.obtainMessage();
				msg.what = -1;
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.sendToTarget();
		}

	}
}
