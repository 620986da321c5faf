/*
 * Builds an asset request URL by filling placeholders in the ApiUrls template with asset,
 * platform, app and device values. It then sends the request on a new background thread through
 * UrlFetcher and never waits for or reads the result.
 */
package com.allavel.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.ApiUrls;

public final class AssetRequestSender {

	public static void sendRequest(int assetType, long assetId, String platform, String appCode, String type, Context c) {

		TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId = telephonyManager.getDeviceId();
		// A null or blank device ID is replaced by the current time in milliseconds, so such
		// devices send a different value on each call.
		if (androidId == null || androidId.trim().length() == 0) {
			androidId = String.valueOf(System.currentTimeMillis());
		}
		
		String mac = "";
		// Any failure while reading the Wi-Fi MAC is swallowed, and mac stays empty.
		try {
			WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			mac = wifiInf.getMacAddress();
		} catch (Exception e) {}
		
		String url = ApiUrls.assetRequestUrl;
		url = CommonUtil.replaceAllLiteral(url, "{assettype}", assetType + "");
		url = CommonUtil.replaceAllLiteral(url, "{assetid}", assetId + "");
		url = CommonUtil.replaceAllLiteral(url, "{itemid}", 0 + "");
		url = CommonUtil.replaceAllLiteral(url, "{platform}", platform);
		url = CommonUtil.replaceAllLiteral(url, "{appcode}", appCode);
		url = CommonUtil.replaceAllLiteral(url, "{type}", type);
		// The MAC fills {username} as well as {mac}.
		url = CommonUtil.replaceAllLiteral(url, "{username}", mac);
		url = CommonUtil.replaceAllLiteral(url, "{deviceid}", androidId);
		url = CommonUtil.replaceAllLiteral(url, "{mac}", mac);

		Logger.log("send request to ", "[" + url + "]");
		new Thread(new UrlFetcher(url)).start();
	}
}
