package com.allavel.vodapp4tv;

import java.io.File;

import com.allavel.common.Logger;
import com.allavel.common.model.AppInfo;

/**
 * Downloads an APK off the UI thread, marking its status 26 first.
 */
final class ApkDownloadThread extends Thread {
	final AppMarketActivity activity;
	final AppInfo item;

	ApkDownloadThread(final AppMarketActivity a, final AppInfo appItem) {
		this.activity = a;
		this.item = appItem;
	}

	public final void run() {
		try {
			Logger.debug("AppMarketActivity", "downloadAPK start");
			activity.downloadStatusMap.put(item.getId(), 26);
			activity.downloadApk(item.getUrl(), activity.getApkPath(item, 26), item);
		} catch (Exception e) {
			// On failure message 21 goes to downloadHandler, the status is dropped so the app can be
			// downloaded again, and the partial file is removed.
			activity.downloadStatusMap.remove(item.getId());
			activity.downloadHandler.sendEmptyMessage(21);
			try {
				String filename = activity.getApkPath(item, 26);
				File apkFile = new File(filename);
				if (apkFile.isFile()) {
					apkFile.delete();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
}
