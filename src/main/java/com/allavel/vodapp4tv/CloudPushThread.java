/*
 * Polls for the newest cloud push every five seconds while the activity's latestPushSelected flag
 * stays true. Each round fills the stored share user name into the push URL, fetches the cloud
 * assets and posts the first one with code 0, or code -1 when the fetch returns null. An empty
 * list posts nothing for that round.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.os.Message;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.CloudAsset;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;

import java.util.List;

final class CloudPushThread extends Thread {

	CloudPushThread(CloudPushActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		do {			
			Message message = null;
			
			try {
				// An interrupt only prints its trace; the loop then goes on to the flag check.
				sleep(5000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The flag is checked after the sleep, so the thread stops up to five seconds after
			// the flag is cleared, and no request is made in that last round.
			if (!activity.latestPushSelected) {
				break;
			}

			String shareName = AppSettings.getCloudShareUsername(activity
					.getApplication());
			message = Message.obtain(activity.refreshHandler);

			String updateURL = TwoCodeData.cloudPushUrl;
			updateURL = CommonUtil.replaceAllLiteral(updateURL, "{login_name}",
					shareName);
			Logger.log("CloudPushActivity",
					(new StringBuilder("request start time="))
							.append(System.currentTimeMillis()).toString());

			Context context = activity.getBaseContext();
			List<CloudAsset> updateList = ContentApi.getCloudAssets(updateURL);

			if (updateList != null && updateList.size() > 0) {
				Logger.log("CloudPushActivity", "-----updatelist is not null");
				message.what = 0;
				message.obj = updateList.get(0);
				message.sendToTarget();
			}
			
			if (updateList == null) {
				message.what = -1;
				message.sendToTarget();
			}
		} while (true);
	}

	private CloudPushActivity activity;
}
