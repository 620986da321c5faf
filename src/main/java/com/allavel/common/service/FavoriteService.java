/*
 * Keeps a local SharedPreferences copy of a user's favourites in step with a remote service
 * reached through HTTP GET URLs built on baseUrl. syncFavorites replaces the whole local store
 * with the server's list. addFavorite and removeFavorites send one change and patch the local
 * store only when the reply signals success. reportAssetAsync hands an update call to a background
 * thread. Store entries are keyed by the asset id as decimal text and hold that asset's JSON. The
 * static refreshPending flag is set by add and remove calls that reach the server, and by a sync
 * attempted without a user name.
 */
package com.allavel.common.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.PayloadEncoder;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteService {

	private static FavoriteService instance = null;
	
	private long refreshIntervalMillis = 60000;
	
	private int retryCount = 0;
	
	static final String baseUrl = ApiUrls.favoriteUrl;

	private FavoriteService() {}

	/**
	 * Creates the instance lazily on the first call, and later calls return that same object.
	 */
	public static FavoriteService getInstance() {
		if (instance == null) {
			instance = new FavoriteService();
		}
		return instance;
	}

	static String logTag = "UserFavoriteService";

	public static String prefsName = "com.allavel.user.favorite";
	public static boolean refreshPending = false;
	public static boolean enabled = ((boolean) false);

	/**
	 * Returns null instead of throwing when the text is not a JSON object, so every caller must
	 * null-check the result.
	 */
	private static JSONObject parseObject(String jsonConfig) {
		JSONObject entry = null;
		try {
			entry = new JSONObject(jsonConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}
	
	/**
	 * With a non-blank user name this fetches, decodes and stores the server list; a null or blank
	 * name only sets refreshPending. Example: a reply that decodes to [{"assetId":42,...}] clears
	 * the store, then writes key "42" holding that object printed with a 4-space indent.
	 */
	public static void syncFavorites(Context context, String userName) {
		if(userName != null && userName.trim().length() != 0){
			String resultStr = null;
			SharedPreferences.Editor favoritePrefs = context
					.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
					.edit();
			String packageName = context.getString(R.string.appcode);
			String url = baseUrl + "&action=list&packagename=" + packageName + "&username=" + userName;
			Logger.debug(logTag, url);
			resultStr = HttpHelper.getText(url);
			if (resultStr != null && resultStr.trim().length() > 0) {
				resultStr = PayloadEncoder.decode(resultStr);
				Logger.debug(logTag, resultStr);
				// parseArray returns null on malformed JSON, which leaves the stored favourites untouched.
				JSONArray jsonObjectArr = parseArray(resultStr);
				if (jsonObjectArr == null) {
					return;
				}
				int jsonCount = jsonObjectArr.length();
				// The clear is committed before the loop runs. A valid but empty array therefore
				// leaves the store empty, and entries that lack assetId or fail to parse are
				// skipped without stopping the rest.
				favoritePrefs.clear();
				favoritePrefs.commit();
				if (jsonCount > 0) {
					for (int cnt = 0; cnt < jsonObjectArr.length(); cnt++) {
						try {
							JSONObject app = (JSONObject) jsonObjectArr.get(cnt);
							if (app.has("assetId")) {
								// getLong followed by concatenation with "" makes the key the id's
								// decimal text. That is the same form addFavorite and
								// removeFavorites build from getId().
								favoritePrefs.putString(app.getLong("assetId") + "", app.toString(4));
							}					
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					favoritePrefs.commit();
				}
			}
		}else{
			refreshPending = true;
		}
	}
	
	/**
	 * 添加收藏夹项
	 */
	public static boolean addFavorite(Context context, String packageName, String userName, AssetInfo asset){
		// The result stays false unless the decoded reply is a JSON object whose resultCode is 1.
		// Only then is the asset stamped with the current time and written under its id, so any
		// other reply leaves the store unchanged.
		boolean result = false;
		SharedPreferences favoritePrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor favoritePrefsEd = favoritePrefs.edit();
		String url = baseUrl + "&action=add&packagename=" + packageName + "&username=" + userName + "&assetid=" + asset.getId() + "&assettype=" + asset.getType();
		String responseStr = HttpHelper.getText(url);
		responseStr = PayloadEncoder.decode(responseStr);
		Logger.debug(logTag, responseStr);
		refreshPending = true;
		if (responseStr != null && responseStr.trim().length() > 0) {
			JSONObject obj = parseObject(responseStr);
			try {
				// obj is null when the response is not a JSON object, which counts as a failure.
				if(obj != null && obj.getInt("resultCode") == 1){
					asset.setUpdateTime(System.currentTimeMillis());
					favoritePrefsEd.putString(asset.getId() + "", AssetInfo.toJsonString(asset));
					favoritePrefsEd.commit();
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 删除收藏夹项
	 */
	public static boolean removeFavorites(Context context, String packageName, String userName, AssetInfo[] assets){
		// Returns true without sending any request for a null or empty array. A null or blank
		// reply returns false and leaves the store alone.
		boolean result = false;
		if(assets == null || assets.length == 0)return true;
		SharedPreferences favoritePrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor favoritePrefsEd = favoritePrefs.edit();
		// Each asset becomes an id$type pair followed by a comma, and the trailing comma is kept.
		// Example: ids 5 and 9, both of type 1, give "5$1,9$1,".
		String assetStrs = "";
		for(int i=0;i<assets.length;i++){
			assetStrs += assets[i].getId() + "$" + assets[i].getType() + ",";
		}
		String url = baseUrl + "&action=del&packagename=" + packageName + "&username=" + userName + "&assetstrs=" + assetStrs;
		Logger.debug(logTag, url);
		String responseStr = HttpHelper.getText(url);
		Logger.debug(logTag, responseStr);
		refreshPending = true;
		if (responseStr != null && responseStr.trim().length() > 0) {
			Logger.debug(logTag, responseStr);
			responseStr = PayloadEncoder.decode(responseStr);
			Logger.debug(logTag, responseStr);
			// A reply that decodes to exactly "[]" clears the whole local store, not just the
			// requested ids, and counts as success.
			if(responseStr.equals("[]")){
				result = true;
				favoritePrefsEd.clear();
				favoritePrefsEd.commit();
			}else{
				// Every other non-blank reply returns true. Only a non-empty JSON array removes
				// the requested ids locally, so unparsable text still returns true while the
				// entries stay in place.
				JSONArray jsonArr = parseArray(responseStr);
				if(jsonArr != null && jsonArr.length() > 0)
				{
					for(int i=0;i<assets.length;i++){
						try{
							favoritePrefsEd.remove(assets[i].getId() + "");
						}catch(Exception e){
							
						}
					}
					favoritePrefsEd.commit();
				}				
				result = true;
			}
		}
		return result;
	}

	private static JSONArray parseArray(String jsonConfig) {
		JSONArray entry = null;
		try {
			entry = new JSONArray(jsonConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}
	
	/**
	 * 更新收藏夹项asset的更新时间
	 */
	public final void reportAssetAsync(Context context, String userName, AssetInfo asset){
		// Starts a new thread for each call, so the caller never waits on the network and gets no
		// result back.
		new Thread(new FavoriteUpdateTask(this, context, userName, asset)).start();
	}

}
