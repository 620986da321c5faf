/*
 * Stores playback history in one private SharedPreferences file, with one entry per asset: the key
 * is the asset id as a decimal string and the value is HistoryItem JSON. addHistory writes an
 * entry, first dropping one when the file already holds maxSize or more. getHistory parses every
 * entry, skips those that don't parse and sorts the rest with HistoryTimeComparator, while the
 * static clear and remove methods edit the same file. Because the key is the asset id, adding an
 * asset already stored overwrites its entry.
 */
package com.allavel.user.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.allavel.common.model.AssetInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 播放历史记录管理
 */
public final class UserHistoryManager {
	
	private static String tag = "UserHistoryService";
	
	/**
	 * The file name shared by the static and instance methods.
	 */
	public static String prefsName = "com.allavel.user.history";
	private static UserHistoryManager instance = new UserHistoryManager();
	
	/**
	 * The capacity checked in addHistory. It is public and can be changed by callers.
	 */
	public int maxSize = 100;
	
	private UserHistoryManager(){
		
	}
	
	public static UserHistoryManager getInstance(){
		return instance;
	}
	
	/**
	 * 对历史记录重新排序
	 */
	private List<HistoryItem> sortByVisitTime(List<HistoryItem> items){
		// Sorts in place, in the order HistoryTimeComparator defines; a null or empty list comes
		// back as is.
		if (items != null && items.size() != 0){
			Collections.sort(items, new HistoryTimeComparator(this));
		}
		return items;
	}
	
	public static void clearHistory(Context context){
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		
		prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Removes every entry, and commit writes the change before returning.
		editor.clear();
		editor.commit();
	}
	
	public static boolean removeHistory(Context context,HistoryItem item){
		// Matches by the asset id parsed from each stored value, not by key, and removes only the
		// first match. Returns true when an entry was removed or when item is null, and false when
		// nothing matched.
		boolean result = false;
		
		if (item != null){
			SharedPreferences prefs;
			
			prefs = context.getSharedPreferences(prefsName, 
					Context.MODE_PRIVATE);
			
			String key = "";
			
			Set<? extends Map.Entry<String, ?>> entrys = prefs.getAll().entrySet();
			for(Map.Entry<String, ?> entry : entrys){
				key = entry.getKey().toString();
				long assetId = HistoryItem.fromJson((String)entry.getValue()).getAssetId();
				if (assetId == item.getAssetId()){
					prefs.edit().remove(key).commit();
					result = true;
					break;
				}
			}
		}else{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 新增播放历史记录
	 */
	public final void addHistory(AssetInfo info,Context context,int visitIndex,String showTime){
		try{
			HistoryItem newItem = new HistoryItem(info,visitIndex,showTime);
			SharedPreferences prefs;
			SharedPreferences.Editor editor;
			
			prefs = context.getSharedPreferences(prefsName, 
					Context.MODE_PRIVATE); 
			editor = prefs.edit();
			
			Map<String, ?> items = prefs.getAll();
			
			// 历史记录已达最大长度 则删除排序后的最后一条
			if (items != null && items.size() >= maxSize){
				
				List<HistoryItem> list = new ArrayList<HistoryItem>();
				
				HistoryItem temp = null;
				Collection<?> values = items.values();
				
				for (Object obj : values){
					temp = HistoryItem.fromJson((String) obj);
					if (temp != null){
						list.add(temp);
					}
				}
				
				list = sortByVisitTime(list);
				
				if (list.size() == maxSize){
					HistoryItem newestItem = list.get(list.size() - 1);
					if (newestItem != null){
						// The key is rebuilt from the asset id in the same way as in putString
						// below.
						editor.remove("" + newestItem.getAssetId());
						editor.commit();
					}
				}
			}
			
			// 添加新的记录
			editor.putString("" + newItem.getAssetId(), HistoryItem.toJson(newItem));
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public final List<HistoryItem> getHistory(Context context){
		
		// Always a new list, which is empty when the file has no entries.
		List<HistoryItem> result = new ArrayList<HistoryItem>();
		
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				Context.MODE_PRIVATE); 
		
		HistoryItem temp = null;
		Collection<?> items = prefs.getAll().values();
		
		for (Object obj : items){
			temp = HistoryItem.fromJson((String) obj);
			if (temp != null){
				result.add(temp);
			}
		}
		
		result = sortByVisitTime(result);
		
		return result;
	}
}
