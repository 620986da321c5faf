/*
 * Runs on the download thread's looper: message 100 clears the stop and resume flags, then
 * downloads the URL in msg.obj.
 */
package com.allavel;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	final DownloadThread download;	

	DownloadHandler(DownloadThread download) {
		this.download = download;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
			case 100:
				download.stopped = false;
				download.resume  = false;
				download.download((String)msg.obj);
				break;
		}
		super.handleMessage(msg);
	}
}
