package com.allavel.vodapp4tv;

import android.content.res.Resources;
import android.os.Message;

/**
 * Loads the options of the columns the hot list's filter dialog keeps (sort and quality), then
 * posts 5. AssetListHandler shows sortOptions in the sort column.
 */
final class HotAssetRefreshThread extends Thread {
	final HotActivity activity;

	HotAssetRefreshThread(HotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Resources res = activity.getResources();
		// Only sort and quality are set. The other option arrays are not touched.
		activity.sortOptions = res.getStringArray(R.array.sortitem);
		activity.qualityOptions = res.getStringArray(R.array.sharpness);

		// Posted after both arrays are set, so the handler sees both.
		Message message = Message.obtain(activity.handler);
		message.what = 5;
		message.sendToTarget();
	}
}
