package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AppInfo;

import java.io.File;

/**
 * Delete action in the download dialog: marks the download with status 25 and removes its APK file.
 */
final class AppMarketDeleteListener implements View.OnClickListener {

	final AppMarketActivity activity;
	final AppInfo item;

	AppMarketDeleteListener(AppMarketActivity activity, AppInfo item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		activity.downloadDialog.dismiss();
		// The status is updated before the delete, so it changes even if the file removal fails.
		activity.downloadStatusMap.put(item.getId(), 25);
		try {
			String fullPath = activity.getApkPath(item, 26);

			File file = new File(fullPath);
			// isFile() skips missing paths and directories.
			if (file.isFile()) {
				file.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
