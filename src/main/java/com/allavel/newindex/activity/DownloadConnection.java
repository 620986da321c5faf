/*
 * ServiceConnection for the DownloadService binding: on connect it reaches the service object
 * through DownloadService.LocalBinder and stores it in the activity's downloadService field; on
 * disconnect it clears that field.
 */
package com.allavel.newindex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.DownloadService;

/**
 * Keeps the bound download service on the detail screen, null while disconnected; DownloadAssetTask
 * queues its tasks there.
 */
final class DownloadConnection implements ServiceConnection {
	final AssetInfoBaseActivity activity;

	DownloadConnection(AssetInfoBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// A binder of any other class would throw ClassCastException here.
		activity.downloadService = ((DownloadService.LocalBinder) binder).getService();
		Logger.debug(activity.TAG, "downloadService is connected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.downloadService = null;
		Logger.debug(activity.TAG, "downloadService is disconnected");
	}
}
