package com.allavel.vodapp4tv;

import android.content.res.Resources;
import android.os.Message;

/**
 * Loads the filter option arrays for the current category, then posts 5. AssetListHandler shows
 * each array in the column it is named after (regionOptions in the origin column, yearOptions in
 * the release-date column).
 */
final class FilterLoadThread extends Thread {
	final AssetListActivity activity;

	FilterLoadThread(AssetListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Resources res = activity.getResources();
		int categoryArray;
		// Only 11, 12, 13 and 16 pick their own category array. Every other navIndex gets the
		// movie categories.
		switch (activity.navIndex) {
		case 11:
			categoryArray = R.array.category_series;
			break;
		case 12:
			categoryArray = R.array.category_variety;
			break;
		case 13:
			categoryArray = R.array.category_cartoon;
			break;
		case 16:
			categoryArray = R.array.category_documentary;
			break;
		default:
			categoryArray = R.array.category_movie;
			break;
		}
		// These arrays are written on this thread. Message 5 is posted after all five are set, so
		// the handler sees them complete.
		activity.categoryOptions = res.getStringArray(categoryArray);
		activity.regionOptions = res.getStringArray(R.array.origin);
		activity.yearOptions = res.getStringArray(R.array.pubdate);
		activity.sortOptions = res.getStringArray(R.array.sortitem);
		activity.qualityOptions = res.getStringArray(R.array.sharpness);

		// Message.obtain(handler) sets the target, so sendToTarget delivers to that handler.
		Message message = Message.obtain(activity.handler);
		message.what = 5;
		message.sendToTarget();
	}
}
