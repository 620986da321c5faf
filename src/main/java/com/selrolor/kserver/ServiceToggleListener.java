/*
 * Toggles IJettyService from the status button by the shared serviceRunning flag. When stopped, it
 * starts the service unless setup is still needed or there is no network. When running, it stops
 * the service and clears the address code.
 */
package com.selrolor.kserver;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.util.IJettyToast;

final class ServiceToggleListener implements View.OnClickListener {
	final KserverLauncherActivity activity;
	
	ServiceToggleListener(KserverLauncherActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.serviceRunning) {    			
			// 服务开启代码
			if (activity.needsJettySetup()) {
				IJettyToast.showQuickToast(activity.activity, R2.Strings.loading);
			} else {
				if(!KserverLauncherActivity.isNetworkAvailable(activity.getApplication())) {
					Toast.makeText(activity.activity,
							activity.getResources().getString(R2.Strings.network_problem),
							Toast.LENGTH_LONG).show();
				} else {
					Intent startIntent = new Intent(activity.activity,
							IJettyService.class);
					// The port must match the 9527 used to build the URL in showServerAddress; the
					// URL and QR code appear only when StatusReceiver gets the start broadcast.
					startIntent.putExtra("org.mortbay.ijetty.port", "9527");
					startIntent.putExtra("org.mortbay.ijetty.nio", true);
					startIntent.putExtra("org.mortbay.ijetty.ssl", false);
					startIntent.putExtra("org.mortbay.ijetty.console", "admin");
					activity.startService(startIntent);
					// 服务已启动,设置运行状态为真
					activity.serviceRunning = true;
					activity.serviceStatusView.setText("服务已开启");
				}
			}
		} else {
			// 服务终止代码
			// 终止服务时,首先,设置运行状态为否
			activity.serviceRunning = false;
			activity.stopService(new Intent(activity.activity, IJettyService.class));
			activity.serviceStatusView.setText("服务已关闭");
			KserverLauncherActivity.clearIpCode(activity);
		}
	}
}
