/*
 * Polling step of PushService that always reschedules itself on the service handler. It waits
 * while cloud accept is off, and fetches a token when none is held. Otherwise it fills the push
 * URL with device values, downloads the reply and starts a download for each message of type 1.
 */
package com.allavel.vodapp4tv;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.util.CommonUtil;
import com.allavel.push.PushMessage;

import java.util.List;

final class PushPollRunnable implements Runnable {
	final PushService service;

	PushPollRunnable(PushService pushservice) {
		service = pushservice;
	}

	@Override
	public final void run() {
		if(!AppSettings.isCloudAcceptEnabled(service.context))
		{
			Logger.log("PushService", (new StringBuilder())
					.append("pushservice_switch:")
					.append(AppSettings.isCloudAcceptEnabled(service.context))
					.toString());
			
			// When cloud accept is off, polling is rechecked after the normal delayTime rather
			// than stopped.
			service.handler.postDelayed(service.pollTask, service.delayTime);
			return;
		}
		
		if (service.token == null || service.token.trim().length() == 0) {
			Logger.log("PushService", (new StringBuilder()).append("token:")
					.append(service.token).toString());
			service.token = service.getToken();
			// the token itself is not written to the log
			Logger.log("PushService", (new StringBuilder()).append("token:")
					.append(service.token == null ? null : "***").toString());
			// After a token attempt, the next run comes 30 seconds later whether or not a token
			// was obtained. That run polls only if the token is non-blank.
			service.handler.postDelayed(service.pollTask, 30000L);
			return;
		}

		String pushText = null;
		try {
			String pushUrl = ApiUrls.PUSH_URL;
			WifiManager wifiManager = (WifiManager) service
					.getSystemService("wifi");
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();
			TelephonyManager tm = (TelephonyManager) service
					.getSystemService("phone");
			String deviceid = tm.getDeviceId();
			// The {username} placeholder is always emptied. The other placeholders take the device
			// id, the service uuid, the MAC address and the token.
			pushUrl = CommonUtil.replaceAllLiteral(pushUrl, "{username}", "");
			pushUrl = CommonUtil.replaceAllLiteral(pushUrl, "{deviceid}",
					deviceid);
			pushUrl = CommonUtil.replaceAllLiteral(pushUrl, "{uuid}",
					service.uuid);
			pushUrl = CommonUtil.replaceAllLiteral(pushUrl, "{mac}", mac);
			pushUrl = CommonUtil
					.replaceAllLiteral(pushUrl, "{token}", service.token);
			// The token is masked as *** in the logged URL.
			Logger.log("PushService", (new StringBuilder()).append("push_url:")
					.append(pushUrl.replace(service.token, "***")).toString());
			pushText = HttpHelper.getText(pushUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pushText != null && pushText.trim().length() > 0) {
			List<PushMessage> messages = PushService.parseMessages(pushText);
			if (messages == null) {
				Logger.log("PushService", "push reply is not a JSON array: " + pushText);
			}
			for (int i = 0; messages != null && i < messages.size(); i++) {
				PushMessage message = messages.get(i);
				int action = message.getType();
				switch (action) {
				case 1:
					service.startDownload(message);
					break;
				}
			}

		}
		service.handler.postDelayed(service.pollTask, service.delayTime);
	}
}
