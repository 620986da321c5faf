/*
 * Keeps a list of USB paths as a JSON array string in PropertiesStore, under the key named by the
 * usblist_key resource. Each entry is an object whose usbhost-resource key holds one path.
 * saveUsbPath first calls removeUsbPath and then appends, so a path appears at most once and
 * re-saving moves it to the end. getUsbPaths turns the stored entries into File objects. Going
 * through getInstance() on each access creates the store before it is read.
 */
package com.allavel.common.util;

import android.content.Context;

import com.allavel.common.Logger;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsbPathUtil {

	public static List<File> getUsbPaths(Context context) {

		List<File> usbPathList = new ArrayList<File>();

		String json_str = PropertiesStore.getInstance().getProperty(
				context.getString(R.string.usblist_key), "");
		Logger.log("USBReceiverUtil", "json===" + json_str);
		// A missing or unparsable stored value yields an empty list. Entries without the usbhost
		// key are skipped.
		if (json_str != null && json_str.length() > 0) {
			try {
				// 将原数据转成jsonArray
				JSONArray jsonArr = new JSONArray(json_str);
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject usbObj = (JSONObject) jsonArr.opt(i);
					String usb = context.getString(R.string.usbhost);// USB历史路径
					if (usbObj.has(usb)) {
						usbPathList.add(new File(usbObj.getString(usb)));
					}
				}
			} catch (JSONException jsone) {
				jsone.printStackTrace();
			}
		}

		return usbPathList;
	}

	public static void removeUsbPath(Context context, String usbHost) {
		if (usbHost != null && usbHost.trim().length() != 0) {
			String json_str = PropertiesStore.getInstance().getProperty(
					context.getString(R.string.usblist_key), "");
			Logger.log("USBReceiverUtil", "removeUSBpath source===" + json_str);
			if (json_str != null && json_str.length() > 0) {
				try {
					// 将原数据转成jsonArray
					JSONArray jsonArr = new JSONArray(json_str);
					// Rebuilds the array from matching entries; entries without the usbhost key
					// are not copied either, so they drop out of the stored list.
					JSONArray jsonArr_tmp = new JSONArray();
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject usbObj = (JSONObject) jsonArr.opt(i);
						String usb = context.getString(R.string.usbhost);// USB历史路径
						if (usbObj.has(usb)) {
							String usbHost_tmp = usbObj.getString(usb);
							if (!usbHost_tmp.equals(usbHost)) {
								jsonArr_tmp.put(usbObj);
							}
						}
					}
					PropertiesStore.getInstance().setProperty(
							context.getString(R.string.usblist_key),
							jsonArr_tmp.toString());
					Logger.log("USBReceiverUtil", "remove commit json==="
							+ jsonArr_tmp.toString());
				} catch (JSONException jsone) {
					jsone.printStackTrace();
				}
			}
		}
	}

	public static void saveUsbPath(Context context, String usbHost) {

		// Removing first keeps the list free of duplicates. Example: stored ["/mnt/a", "/mnt/b"],
		// saving "/mnt/a" gives ["/mnt/b", "/mnt/a"]. A blank usbHost skips the removal but is
		// still appended.
		removeUsbPath(context, usbHost);

		String json_str = PropertiesStore.getInstance().getProperty(
				context.getString(R.string.usblist_key), "");
		Logger.log("USBReceiverUtil", "saveUSBpath str==" + json_str);
		try {
			// After a removal the stored value may be "[]", which is non-empty, so this branch
			// appends to it. Only a value that was never set takes the else branch.
			if (json_str != null && json_str.length() > 0) {
				// 将原数据转成jsonArray
				JSONArray jsonArr = new JSONArray(json_str);
				JSONObject usbObj = new JSONObject();
				usbObj.put(context.getString(R.string.usbhost), usbHost);

				jsonArr.put(usbObj);
				PropertiesStore.getInstance().setProperty(
						context.getString(R.string.usblist_key),
						jsonArr.toString());

			} else {
				JSONObject usbObj = new JSONObject();
				usbObj.put(context.getString(R.string.usbhost), usbHost);

				JSONArray jsonArr = new JSONArray();
				jsonArr.put(usbObj);

				PropertiesStore.getInstance().setProperty(
						context.getString(R.string.usblist_key),
						jsonArr.toString());
			}
			Logger.log("USBReceiverUtil", "saveUSBpath commit str=="
					+ PropertiesStore.getInstance().getProperty(
							context.getString(R.string.usblist_key), ""));
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}

	}
}
