/*
 * Loads one list page for a menu type on a background thread and reports through Messages to
 * activity.resultHandler. It first sends 3 when loadMore is set and 7 otherwise, then writes the
 * shared activity.query. Types 28 to 30 search assets and send PagedItems with 1 or 0; every other
 * type loads ChildSong lists and sends them with 10 or 9. A null result is sent as -1.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.PagedItems;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.ChildSong;
import com.allavel.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
final class ShaoerListLoadThread extends Thread {
	private final ShaoerActivity activity;
	
	private final boolean loadMore;
	
	/**
	 * Selects the query template; types missing from the switch keep whatever activity.query
	 * already holds.
	 */
	private final int menuType;
	
	ShaoerListLoadThread(ShaoerActivity activity, boolean loadMore, int menuType) {
		this.activity = activity;
		this.loadMore = loadMore;
		this.menuType = menuType;
	}

	@Override
	public final void run() {
		
		if(loadMore){
			// Message.obtain binds the message to the handler, so sendToTarget delivers it on that
			// handler's thread.
			Message message = Message.obtain(activity.resultHandler);
			message.what = 3;
			message.sendToTarget();
		} else {
			Message message = Message.obtain(activity.resultHandler);
			message.what = 7;
			message.sendToTarget();
		}
			
		Message message = Message.obtain(activity.resultHandler);
		List<ChildSong> result = new ArrayList<ChildSong>();
		PagedItems pagedAssets = new PagedItems();
	    switch(menuType){
		   // Example: menuType 29 takes the age template and replaces "{agelimit}" with "2".
		   case 28 :  
			   activity.query = ApiUrls.AGE_FILTER_URL_TEMPLATE;
			   activity.query = CommonUtil.replaceAllLiteral(activity.query, "{agelimit}", "1");
			   break;
		   case 29 :  
			   activity.query = ApiUrls.AGE_FILTER_URL_TEMPLATE;
			   activity.query = CommonUtil.replaceAllLiteral(activity.query, "{agelimit}", "2");
			   break;
		   case 30 :  
			   activity.query = ApiUrls.AGE_FILTER_URL_TEMPLATE;
			   activity.query = CommonUtil.replaceAllLiteral(activity.query, "{agelimit}", "3");
			   break;
	       case 31 :  activity.query = ApiUrls.CHILDREN_SONG_URL;break;
	  	   case 32 :  activity.query = ApiUrls.CHILDREN_SONG_ALT_URL;break;
	  	   case 34 :  activity.query = ApiUrls.CARTOON_URL;break;
	  	   case 35 :  activity.query = ApiUrls.MUSIC_URL;break;
	    }
	    if((menuType!=28) && (menuType!=29) && (menuType!=30)){
			//当前列表已经加载的条数
			int currentSongsSize = activity.childrenSongAdapter.getCount();
			// Example: with 20 songs already listed and loadMore false, "start=0" becomes
			// "start=20"; only that exact text is replaced, and when it is absent the query is
			// unchanged.
			if(currentSongsSize!=0 && !loadMore) {
				activity.query = activity.query.replace("start=0", "start="+currentSongsSize);
			}
			
			activity.getApplication();
			result = SolrQueryHelper.loadChildSongs(activity.query);
			
			if (result == null) {
				// The -1, 9/10 and 0/1 codes match the cases ShaoerMessageHandler handles.
				message.what = -1;
			} else {
				if(loadMore){
					message.what = 10;
				} else {
					message.what = 9;
				}
				// obj is a List of ChildSong here but PagedItems in the other branch, so the
				// receiver must cast according to what.
				message.obj = result;
			}
			message.sendToTarget();
		} else {
			//当前列表已经加载的条数
			int currentAssetsSize = activity.childrenSongAdapter.getCount();
			// Both branches measure the offset from childrenSongAdapter, not assetAdapter.
			if(currentAssetsSize!=0 && !loadMore) {
				activity.query = activity.query.replace("start=0", "start="+currentAssetsSize);
			}
			
			pagedAssets = SolrQueryHelper.searchAssets(activity.getApplication(), activity.query);
			if (pagedAssets == null) {
				message.what = -1;
			} else {
				if(loadMore){
					message.what = 1;
				} else {
					message.what = 0;
				}
				message.obj = pagedAssets;
			}
			message.sendToTarget();
		}
	}
}
