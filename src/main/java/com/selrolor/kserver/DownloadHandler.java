/*
 * Receives results from the downloader shown in KserverLauncherActivity.onCreate: message 0 shows
 * the failure text in a dialog, and message 1 records the download and starts the server through
 * the toggle button.
 */
package com.selrolor.kserver;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
	final KserverLauncherActivity activity;
	
	DownloadHandler(KserverLauncherActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
				builder.setCancelable(true);
				builder.setMessage((String)msg.obj);
				builder.setTitle(R2.Strings.download_fail);
				builder.show();
				break;
			case 1:
				// Forcing the flag false makes the following click take the start branch of
				// ServiceToggleListener, never the stop branch.
				activity.serviceRunning = false;
				activity.serviceStatusView.performClick();
				SharedPreferences.Editor ed = KserverLauncherActivity.prefs.edit();
				ed.putInt("local_version_code", activity.appVersionCode);
				ed.commit();
				break;
		}
	}
}
