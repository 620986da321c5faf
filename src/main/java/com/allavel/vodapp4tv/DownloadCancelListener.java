/*
 * Runs when the download dialog is cancelled: it sets the app's entry in the activity's download
 * status map to code 25, then deletes the partly written APK at the path that getApkPath builds
 * with code 26.
 */
package com.allavel.vodapp4tv;

import android.content.DialogInterface;

import java.io.File;

import com.allavel.common.model.AppInfo;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final AppMarketActivity activity;
	final AppInfo item;

	DownloadCancelListener(final AppMarketActivity a, final AppInfo appItem) {
		this.activity = a;
		this.item = appItem;
	}

	public final void onCancel(final DialogInterface dialog) {
		activity.downloadStatusMap.put(item.getId(), 25);
		try {
			String filename = activity.getApkPath(item, 26);
			File apkFile = new File(filename);
			if (apkFile.isFile()) {
				apkFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
