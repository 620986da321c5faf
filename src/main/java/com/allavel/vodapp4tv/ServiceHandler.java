package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the download service's messages (msg.obj) as toasts on the main thread.
 */
final class ServiceHandler extends Handler {
	final DownloadService service;

	ServiceHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages without obj are ignored; any other object is shown through toString.
		if (msg.obj != null) {
			Toast.makeText(service, msg.obj.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
