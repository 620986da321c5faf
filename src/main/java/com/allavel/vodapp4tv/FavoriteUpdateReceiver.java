/*
 * Decides on each broadcast whether the user wants favourite-update notices; if so, it starts a
 * FavoriteNoticeThread with this receiver and the broadcast context. The check runs off the
 * broadcast thread. parseNotice turns a JSON notice string into a Notice with its list of
 * AssetInfo entries. Each top-level field is copied only when its key is present.
 */
package com.allavel.vodapp4tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUpdateReceiver extends BroadcastReceiver {

	String tag = "FavoriteUpdateReceiver";
	Context context;
	public static String localNotifyTag = "LOCAL_NOTIFY_TAG";
	public static String lastNotifiTime = "LAST_NOTIFI_TIME";
	private final int FAVORITE_UPDATE = 0;
	Handler handler = new FavoriteUpdateHandler(this);
	
	/**
	 * Any exception from the settings check or from starting the thread is caught and printed, so
	 * a failure never escapes the receiver.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    Logger.debug(tag, "--  onReceive---");
		
		    //是否开启了提示
		    if(AppSettings.isFavoriteNoticeEnabled(context)==true){
		    	// The context is stored only when notices are enabled, so the field stays as it
		    	// was when the setting is off.
		    	this.context = context;
		    	//检查收藏更新
		    	new FavoriteNoticeThread(this, context).start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A plain holder filled by parseNotice. Only id and assets can be read back; level, title,
	 * content, assetId and assetType are write-only here.
	 */
	public final class Notice implements Serializable{
		
		private int level;
		private long id;
		private String title;
		private String content;
		private String assetId;
		private String assetType;
		private List<AssetInfo> assets;
		
		public final long getId() {
			return id;
		}
		public final void setLevel(int level) {
			this.level = level;
		}
		public final void setId(long id) {
			this.id = id;
		}
		public final void setTitle(String title) {
			this.title = title;
		}
		public final void setAssets(List<AssetInfo> assets) {
			this.assets = assets;
		}
		public final List<AssetInfo> getAssets() {
			return assets;
		}
		public final void setContent(String content) {
			this.content = content;
		}
		public final void setAssetId(String assetId){
			this.assetId = assetId;
		}
		public final void setAssetType(String assetType){
			this.assetType = assetType;
		}
	}
	
	/**
	 * Returns null for a null, empty or whitespace-only string. Otherwise a Notice is created
	 * before any field is read. A JSONException after that point, for example a missing "data"
	 * key, still returns that Notice with whatever header fields were already set and no assets.
	 */
	public final Notice parseNotice(String jsonString){
		Notice notice = null;
		if(jsonString != null && jsonString.trim().length()>0){
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				notice = new Notice();
				if(jsonObj.has("level")){	//级别
					notice.setLevel(jsonObj.getInt("level"));
				}
				if(jsonObj.has("id") ){		//编号
					notice.setId(jsonObj.getLong("id"));
				}
				if(jsonObj.has("title")){	//标题
					notice.setTitle(jsonObj.getString("title"));
				}
				if(jsonObj.has("content") ){	//内容
					notice.setContent(jsonObj.getString("content"));
				}
				if(jsonObj.has("assetid") ){	//节目id
					notice.setAssetId(jsonObj.getString("assetid"));
				}
				if(jsonObj.has("assettype") ){	//节目类型
					notice.setAssetType(jsonObj.getString("assettype"));
				}
				// Unlike the other keys, "data" is read without a has() check, so its absence
				// throws and ends parsing at this point.
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				
				// An empty array leaves assets unset (null) instead of an empty list.
				if(jsonArray!=null && jsonArray.length()>0){
					List<AssetInfo> assets = new ArrayList<AssetInfo>();
					for(int i=0;i<jsonArray.length();i++){
						// The cast throws ClassCastException if an element is not an object. This
						// is not a JSONException, so it leaves the method.
						JSONObject jsonArrayObj = (JSONObject)jsonArray.get(i);
						AssetInfo assetsInfo = new AssetInfo();
						if(jsonArrayObj.has("assetId")){	//节目编号
							assetsInfo.setAssetId(jsonArrayObj.getLong("assetId"));
						}
						if(jsonArrayObj.has("asseType")){	//节目类型
							// The value is read as a string and then parsed. A non-numeric value
							// throws NumberFormatException, which the JSONException catch does not
							// handle.
							assetsInfo.setAssetType(Integer.parseInt(jsonArrayObj.getString("asseType")));
						}
						if(jsonArrayObj.has("assetName")){	//节目名称
							assetsInfo.setAssetName(jsonArrayObj.getString("assetName"));
						}
						if(jsonArrayObj.has("total")){	//收藏集数
							assetsInfo.setTotal(jsonArrayObj.getInt("total"));
						}
						if(jsonArrayObj.has("showTime")){	//上映时间
							assetsInfo.setShowTime(jsonArrayObj.getString("showTime"));
						}
						assets.add(assetsInfo);
					}
					notice.setAssets(assets);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return notice;
	}
	
}
