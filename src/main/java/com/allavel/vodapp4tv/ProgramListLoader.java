/*
 * Turns the JSON body into AssetList programs, each holding its AssetListItem entries, and
 * publishes the list through the activity's programs field before signalling the handler. A null
 * body or any parse error takes the error path instead.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the hourly MV programs with their items off the UI thread, then asks the handler to
 * choose and play one (message 2), or to show the network error (message 3).
 */
final class ProgramListLoader implements Runnable {
	final KSMVActivity activity;
	final String url;

	ProgramListLoader(KSMVActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		Logger.debug("KSMVActivity", "KSMVList url ==" + url);
		ArrayList<AssetList> programs = null;
		try {
			String jsonString = HttpHelper.getText(url);
			if (jsonString != null) {
				// A missing "response" key, or one that is not an array, throws here and ends in
				// the catch. The optX getters below instead fall back to 0 or null for absent
				// fields.
				JSONArray array = new JSONObject(jsonString).getJSONArray("response");
				programs = new ArrayList<AssetList>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					AssetList program = new AssetList();
					program.setId(object.optLong("id"));
					program.setBeginTime(object.optInt("begintime"));
					program.setEndTime(object.optInt("endtime"));
					// A null default keeps an absent field null rather than turning it into an
					// empty string.
					program.setTitle(object.optString("title", null));
					program.setContent(object.optString("content", null));
					program.setCreateTime(object.optString("createtime", null));
					program.setUpdateTime(object.optString("updatetime", null));
					JSONArray items = object.optJSONArray("items");
					// A program without an "items" array gets no items added. The null check sits
					// in the loop condition, so the loop just doesn't run.
					for (int j = 0; items != null && j < items.length(); j++) {
						JSONObject itemObject = items.getJSONObject(j);
						AssetList.AssetListItem item = new AssetList.AssetListItem();
						item.setId(itemObject.optLong("id"));
						item.setName(itemObject.optString("name", null));
						item.setUrl(itemObject.optString("url", null));
						item.setReferer(itemObject.optString("referer", null));
						program.getItems().add(item);
					}
					programs.add(program);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Dropping a partly built list means a failure midway never publishes half the
			// programs.
			programs = null;
		}
		if (programs == null) {
			activity.messageHandler.sendEmptyMessage(3);
		} else {
			// The field is set before the message is sent, so the handler finds the new list when
			// it acts on message 2.
			activity.programs = programs;
			activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
