/*
 * Loads one page of up to 20 videos for a special id on a background thread and hands them to
 * activity.controlsHandler. It first posts SHOW_NEXT_LOADING and then requests the page from
 * offset 0 for a refresh, or from the adapter's current row count for a load-more. It reads the
 * total and the list from the special object, drops duplicates, and posts the list as
 * CLEAR_LIST_VIEW_DATA on a refresh or as SET_LIST_VIEW_DATA on a load-more.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.HttpHelper;
import com.allavel.common.Logger;
import com.allavel.common.model.VideoAsset;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class VideoListThread extends Thread {

	VideoListThread(KSNewsActivity activity, boolean refresh, String specialId) {
        this.activity = activity;
        this.refresh = refresh;
        this.specialId = specialId;
    }

    @Override
    public void run() {
		super.run();
        
		//post a loading message to controlsHandler
		Message msgObj = Message.obtain (activity.controlsHandler);
		msgObj.what = PlayerStateHandler.SHOW_NEXT_LOADING;
		// A load-more only shows the footer. A refresh keeps arg1 at 0, so the handler resets the
		// video and shows the full loading screen.
		if(!refresh)
			msgObj.arg1 = PlayerStateHandler.LOAD_MORE;
		msgObj.sendToTarget();
		
        final ArrayList<VideoAsset> list = new ArrayList<VideoAsset>();
        String topiclist = "http://api.videonews.example/special?action=getVideoListBySpecialid&specialid={id}&start={start}&rows=20";             
        topiclist = CommonUtil.replaceAllLiteral(topiclist, "{id}", specialId + "");
        // start is first set to 0 so that a load-more can then swap start=0 for the adapter count;
        // with 40 rows loaded, for example, the URL gets start=40.
        topiclist = CommonUtil.replaceAllLiteral(topiclist, "{start}", 0 + "");
        
        if(!refresh)
        	topiclist = CommonUtil.replaceAllLiteral(topiclist, "start=0", "start="+activity.adapter.getCount());
        String json = HttpHelper.getText(activity.context, topiclist);
        
        Logger.d("KSNewsActivity", "tpid==========" + specialId + " topiclist=========" + topiclist + "  json==========" + json);
        // Posted without ERROR_IO, so the handler shows its toast but no refresh button.
        if(json==null){
        	Message errorMsg= Message.obtain(activity.controlsHandler);
    		errorMsg.what = PlayerStateHandler.LIST_VIEW_ERROR;
    		errorMsg.sendToTarget();
        }else{
        	JSONObject jsonObj = null;
            JSONArray jsonArray = null;
            JSONObject record = null;
            try {            	
            	jsonObj = new JSONObject(json);
            	if(jsonObj.has("special")){
	    			record = jsonObj.getJSONObject("special");
            	}
	    		
		        // totalCount changes only when the special object carries a total.
		        if(record.has("total")){
	        		activity.totalCount = StringUtil.toInt(Integer.valueOf(record.getInt("total")),0);
		        }
		        
            	jsonArray = record.getJSONArray("list");
            	
            	int len = jsonArray.length();
        		Logger.d("KSNewsActivity", "len======" + len);
        		for (int i=0; i<len; i++) {
        		    JSONObject jsonObject;
					jsonObject = (JSONObject) jsonArray.get(i);
					
					if(jsonObject!=null){
        				VideoAsset v = KSNewsActivity.parseAsset(jsonObject);
        				
        				// contains depends on VideoAsset's equals. Duplicates within this page are
        				// dropped, but rows already in the adapter are not checked.
        				if(!list.contains(v))
        					list.add(v);
        			}
        		}
				
			} catch (Exception e) {
				// Assets parsed before the error are kept and still posted below.
				e.printStackTrace();
			}	
        	
        	// With no assets, only a tip is shown and no list message is posted, so the adapter
        	// keeps its old rows.
        	if(list.size() == 0){                	
            	activity.showTip("暂无相关数据...");  
            }else if (list != null && list.size() > 0) {            		
            	Message msgObj1 = activity.controlsHandler.obtainMessage();
        		msgObj1.what = PlayerStateHandler.CLEAR_LIST_VIEW_DATA;
        		// A refresh uses CLEAR_LIST_VIEW_DATA, whose case empties the adapter and falls
        		// through to SET_LIST_VIEW_DATA, so the new list starts playing from its first
        		// item.
        		if(!refresh)
        			msgObj1.what = PlayerStateHandler.SET_LIST_VIEW_DATA;
        		msgObj1.obj = list;
        		msgObj1.sendToTarget();   
            }
        }
	}
    
    final KSNewsActivity activity;
    final boolean refresh;
    final String specialId;
}
