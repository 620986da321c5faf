/*
 * Mirrors the service's start and stop broadcasts, matched case-insensitively, into the launcher's
 * flag and display; other actions are ignored.
 */
package com.selrolor.kserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class StatusReceiver extends BroadcastReceiver {
	final KserverLauncherActivity activity;
	
	StatusReceiver(KserverLauncherActivity a) {
		activity = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("org.mortbay.ijetty.start".equalsIgnoreCase(intent.getAction())) {
			// 服务开启,显示访问地址,并更改状态显示为开启
			Log.v("KserverLauncherActivity", "bcastReceiver------------start");
			activity.serviceRunning = true;
			// Showing the address here also sets ipCode and the started status text.
			activity.showServerAddress();
		} else {
			if ("org.mortbay.ijetty.stop".equalsIgnoreCase(intent.getAction())) {
				// 服务终止,清除访问地址和二维码
				Log.v("KserverLauncherActivity", "bcastReceiver------------end");
				activity.serviceRunning = false;
				// The stop path clears the URL and QR code but leaves the status text and ipCode
				// as they are.
				activity.urlView.setText("");
				activity.qrImageView.setImageBitmap(null);  
				activity.qrImageView.setVisibility(View.GONE);
			}
		}
	}
}
