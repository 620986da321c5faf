package com.allavel.vodapp4tv;

import android.content.Context;

import com.allavel.common.async.AsyncLoadTask;

/**
 * Waits while another caller is still loading the service's saved tasks (at most a minute).
 */
final class ServiceLoadingTask extends AsyncLoadTask {
	final DownloadServiceActivity activity;

	ServiceLoadingTask(DownloadServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int load(Context context) throws Exception {
		// 120 checks 500 ms apart give about 60 seconds before it throws; it returns at once when
		// not initializing.
		for (int i = 0; DownloadService.serviceStatus == DownloadService.STATUS_INITIALIZING; i++) {
			if (i >= 120)
				throw new Exception("download service still loading");
			Thread.sleep(500);
		}
		return 0;
	}
}
