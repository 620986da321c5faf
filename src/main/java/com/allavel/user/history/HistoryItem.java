/*
 * Represents one playback-history entry and converts it to and from JSON for storage. The
 * AssetInfo constructor copies the asset's id, name, type, thumbnail and hd value and stamps the
 * current time. toJson and fromJson use the same key names, including the short lastVisitIdx key
 * for lastVisitIndex, so a stored item reads back with the same field values. There are no
 * setters, so fields are set only by construction or parsing.
 */
package com.allavel.user.history;

import com.allavel.common.model.AssetInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放历史记录
 */
public final class HistoryItem {

	private long assetId;
	
	private String assetName;
	
	private int assetType;
	
	private String smallPhoto;
	
	private long lastVisitTime;
	
	private int lastVisitIndex;
	
	private String lastVisitShowTime;
	
	private int hd;
	
	/**
	 * Used by fromJson; fields start at 0 or null until keys are copied in.
	 */
	public HistoryItem(){
		
	}
	
	public HistoryItem(AssetInfo info,int visitIndex,String showTime){
		this.assetId = info.getAssetId();
		this.assetName = info.getAssetName();
		this.assetType = info.getAssetType();
		this.smallPhoto = info.getSmallPhoto();
		// Wall-clock milliseconds at construction, so a newer item for the same asset carries a
		// later time.
		this.lastVisitTime = System.currentTimeMillis();
		this.lastVisitIndex = visitIndex;
		this.lastVisitShowTime = showTime;
		this.hd = info.getHd();
	}
	
	/**
	 * Every key is optional, and a missing one leaves the default: {"assetId":7} gives assetId 7,
	 * hd 0 and a null name. Malformed JSON or a value of the wrong type makes the whole result
	 * null rather than a partly filled item.
	 */
	public static HistoryItem fromJson(String json){
		
		HistoryItem result = new HistoryItem();
		
		try{
			JSONObject object = new JSONObject(json);
			
			if (object.has("assetId")){
				result.assetId = object.getLong("assetId");
			}
			if (object.has("assetType")){
				result.assetType = object.getInt("assetType");
			}
			if (object.has("assetName")){
				result.assetName = object.getString("assetName");
			}
			if (object.has("smallPhoto")){
				result.smallPhoto = object.getString("smallPhoto");
			}
			if (object.has("lastVisitTime")){
				result.lastVisitTime = object.getLong("lastVisitTime");
			}
			if (object.has("lastVisitIdx")){
				result.lastVisitIndex = object.getInt("lastVisitIdx");
			}
			if (object.has("lastVisitShowTime")){
				result.lastVisitShowTime = object.getString("lastVisitShowTime");
			}
			if(object.has("hd")){
				result.hd = object.getInt("hd");
			}
			
		}catch(Exception e){
			result = null;
		}
		
		return result;
	}
	
	/**
	 * A null item, or a JSONException, gives null. Putting a null name or photo leaves that key
	 * out, so fromJson keeps it null. toString(4) stores indented, multi-line text.
	 */
	public static String toJson(HistoryItem item){
		String json = null;
		
		if (item != null){
			JSONObject object = new JSONObject();
			try {
				object.put("assetId", item.assetId);
				object.put("assetType", item.assetType);
				object.put("assetName", item.assetName);
				object.put("smallPhoto", item.smallPhoto);
				object.put("lastVisitTime", item.lastVisitTime);
				object.put("lastVisitIdx",item.lastVisitIndex);
				object.put("lastVisitShowTime", item.lastVisitShowTime);
				object.put("hd", item.hd);
				json = object.toString(4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}

	public long getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public int getAssetType() {
		return assetType;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public long getLastVisitTime() {
		return lastVisitTime;
	}

	public int getLastVisitIndex() {
		return lastVisitIndex;
	}

	public String getLastVisitShowTime() {
		return lastVisitShowTime;
	}

	public int getHd() {
		return hd;
	}
}
