package com.allavel.common;

import android.content.Context;

import com.allavel.common.model.AppInfo;
import com.allavel.vodapp4tv.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four channels of the channel tab and their posters.
 */
public final class ChannelLoader {

	static String logTag = "ChannelLoader";

	/**
	 * In slot order: Korean series, hot, US series, Cantonese. Each opens its screen of this
	 * package; the Cantonese channel has none.
	 */
	public static List<AppInfo> loadChannels(Context context) {
		List<AppInfo> channels = new ArrayList<AppInfo>();
		// Ids 21 to 24 must match the id keys of the poster list from loadPosterMap.
		channels.add(createChannel(context, 22, R.string.pd_hanju, R.drawable.pd_hanju, "com.allavel.vodapp4tv.AssetHanjuActivity"));
		channels.add(createChannel(context, 21, R.string.pd_rebo, R.drawable.pd_rebo, "com.allavel.vodapp4tv.HotActivity"));
		channels.add(createChannel(context, 23, R.string.pd_meiju, R.drawable.pd_meiju, "com.allavel.vodapp4tv.AssetUSActivity"));
		// A null class name marks a channel that has no screen of its own.
		channels.add(createChannel(context, 24, R.string.pd_yueyu, R.drawable.pd_yueyu, null));
		return channels;
	}

	private static AppInfo createChannel(Context context, long id, int titleId, int posterId, String className) {
		AppInfo channel = new AppInfo();
		channel.setId(id);
		channel.setName(context.getString(titleId));
		channel.setIcon(posterId);
		channel.setClassName(className);
		return channel;
	}

	/**
	 * Poster URL by channel id, read from a JSON array of {id, image}; null when the request or
	 * the parse fails.
	 */
	public static Map<Long, String> loadPosterMap(Context context, String url) {
		String json = HttpHelper.getText(context, url);
		// A failed request returns null, the same as a parse failure.
		if (json == null)
			return null;
		try {
			Map<Long, String> posters = new HashMap<Long, String>();
			// The body must be a top-level JSON array; an object makes the parse fail.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// An item without id or image fails the whole list, not just that item. A repeated
				// id keeps the last image.
				posters.put(item.getLong("id"), item.getString("image"));
			}
			return posters;
		} catch (Exception e) {
			Logger.debug(logTag, "bad poster list from " + url);
			return null;
		}
	}
}
