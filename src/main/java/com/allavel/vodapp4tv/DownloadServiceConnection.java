/*
 * Binding callbacks for DownloadService, owned by a PushService. On connect they unwrap the
 * LocalBinder and store the service in PushService.downloadService. On disconnect they set that
 * field back to null, and each change is logged.
 */
package com.allavel.vodapp4tv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.allavel.common.Logger;

final class DownloadServiceConnection implements ServiceConnection {
	final PushService service;

	DownloadServiceConnection(PushService pushservice) {
		service = pushservice;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname,
			IBinder ibinder) {
		service.downloadService = ((DownloadService.LocalBinder) ibinder)
				.getService();
		Logger.log("PushService", "downloadService is connected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		service.downloadService = null;
		Logger.log("PushService", "downloadService is disconnected");
	}
}
