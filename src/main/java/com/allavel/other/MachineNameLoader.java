/*
 * Fetches a short device code off the calling thread and posts it to the activity handler as
 * message 1, with the code in obj.
 */
package com.allavel.other;

import android.os.Message;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.util.CommonUtil;

final class MachineNameLoader extends Thread {
	final SettingDetailActivity activity;

	MachineNameLoader(SettingDetailActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		String sn = CommonUtil.getShortDeviceCode(activity.context);
		// A null or blank code triggers device registration, and the value that registration
		// returns is sent instead.
		if(sn == null || sn.trim().equals("")){
			sn = AppActiveUtil.registerDevice(activity.context);
		}
		msg.obj = sn;
		msg.sendToTarget();
	}
}
