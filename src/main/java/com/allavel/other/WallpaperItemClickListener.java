/*
 * Decides what a tap on a wallpaper tile does. While value is below a non-zero limit, it records
 * the position and starts one of three download threads, chosen by wallpaperTitle. Otherwise, a
 * tap on any tile but the first posts a VIP dialog message, and a tap on the first tile resets to
 * no wallpaper.
 */
package com.allavel.other;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.allavel.common.AppSettings;
import com.allavel.common.model.WallpaperItem;

final class WallpaperItemClickListener implements
		AdapterView.OnItemClickListener {
	final SetWallpaperActivity activity;
	final Long limit;
	final Long value;
	final Integer type;

	WallpaperItemClickListener(SetWallpaperActivity activity, Long limit,
			Long value, Integer type) {
		this.activity = activity;
		this.limit = limit;
		this.value = value;
		this.type = type;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

		activity.adapter.notifyDataSetChanged();
		if (limit != null && limit != 0 && value < limit) {
			AppSettings.setResult(activity.context, position);
			activity.currentIndex = position;
			// The thread depends on the current title. Null starts WallpaperApplyThread, empty
			// starts WallpaperClearThread, the tapped item's id starts WallpaperReapplyThread, and
			// any other id starts WallpaperClearThread. For example, with title "7", a tap on id
			// "7" reapplies and a tap on id "9" clears.
			if (activity.wallpaperTitle == null) {
				Thread t = new WallpaperApplyThread(this, position);
				t.start();

			} else if (activity.wallpaperTitle.equals("")) {
				Thread t = new WallpaperClearThread(this, position);
				t.start();
			} else if (activity.wallpaperTitle
					.equals(((WallpaperItem) activity.adapter
							.getItem(position)).getId())) {
				Thread t = new WallpaperReapplyThread(this, position);
				t.start();
			} else {
				Thread t = new WallpaperClearThread(this, position);
				t.start();
			}

		} else if (limit == null || limit == value || value > limit || limit == 0) {
			if (position > 0) {
				// type 0 posts message 7 and type 1 posts message 8. Any other type posts nothing
				// but still sets lastIndex to -1.
				if (type == 0) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 7;
					msg.sendToTarget();
					
				} else if (type == 1) {
					Message msg = activity.handler.obtainMessage();
					msg.what = 8;
					msg.sendToTarget();
					
				}
				activity.lastIndex = -1;
			} else {
				// A tap at position 0 resets the stored result and the wallpaper URL, posts
				// message 4 and takes the first item's id as the title.
				activity.currentIndex = 0;
				AppSettings.setResult(activity.context, 0);
				AppSettings.setAppWallpaperUrl(activity.context, "");
				Message msg = activity.handler.obtainMessage();
				msg.what = 4;
				msg.sendToTarget();
				activity.wallpaperTitle = (((WallpaperItem) activity.adapter
						.getItem(0)).getId());
			}

		}

	}
}
