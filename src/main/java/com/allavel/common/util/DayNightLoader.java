package com.allavel.common.util;

import android.content.Context;
import android.os.Handler;

import com.allavel.common.AppSettings;
import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;

import org.json.JSONObject;

/**
 * Resolves a boot ad (afp_id) to its image URL on a background thread and stores it as the day or
 * night welcome image; then sends what 0 to the handler, which downloads the stored images.
 */
public final class DayNightLoader {
	private static final String AD_URL = "http://w.vodportal.example/webservice/tv/afp_ad.jsp?afp_id=";
	private final Context context;

	public DayNightLoader(Context context) {
		this.context = context;
	}

	/** slot is "day" or "night"; a missing image or a failed request stores nothing. */
	public void apply(final Handler handler, final String afpId, final String slot) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs on its own thread because Android forbids network calls on the main
					// thread. afpId is URL-encoded so spaces or '&' cannot break the query string.
					String text = HttpHelper.getText(AD_URL + CommonUtil.urlEncode(afpId, "UTF-8"));
					if (text == null) {
						return;
					}
					// A body that is not a JSON object throws here and is only logged by the catch
					// below, so nothing is stored.
					String image = new JSONObject(text).optString("image", "");
					if (image.length() == 0) {
						return;
					}
					if ("day".equals(slot)) {
						AppSettings.setDay(context, image);
					} else {
						AppSettings.setNight(context, image);
					}
					// Sent only after the image is stored, so the handler always finds the new
					// value when it downloads.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					Logger.warning("DayNightLoader", "boot ad " + afpId + ": " + e);
				}
			}
		}.start();
	}
}
