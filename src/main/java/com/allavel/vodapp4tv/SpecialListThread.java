/*
 * Loads the channel (special) list on a background thread and reports to activity.controlsHandler.
 * Without a network it posts LIST_VIEW_ERROR with ERROR_IO. Otherwise it posts SHOW_NEXT_LOADING,
 * requests up to seven entries, parses each one through KSNewsActivity.parseSpecial and posts the
 * non-empty result as CHANNEL_INIT.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.HttpHelper;
import com.allavel.common.model.ShortHint;
import com.allavel.common.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SpecialListThread extends Thread {

    SpecialListThread(KSNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		super.run();
		
		if(!NetworkUtil.isNetworkAvailable(activity.getApplication())){//check internet
			// The message targets controlsHandler, so sendToTarget runs it on that handler's
			// thread. ERROR_IO makes the handler show the refresh button.
			Message msgObj = Message.obtain (activity.controlsHandler);
           	msgObj.what = PlayerStateHandler.LIST_VIEW_ERROR;
           	msgObj.arg1 = PlayerStateHandler.ERROR_IO;
           	msgObj.sendToTarget ();
		}else{
			//post a loading message to controlsHandler
			Message msgObj = Message.obtain (activity.controlsHandler);
    		// arg1 stays 0, so the handler shows the full loading screen rather than the load-more
    		// footer.
    		msgObj.what = PlayerStateHandler.SHOW_NEXT_LOADING;
    		msgObj.sendToTarget ();
			
			int SPECIAL_LOADING_COUNT = 7;//ONLY get the top 7 channels
			
			//start channel loading
			ArrayList<ShortHint> list = new ArrayList<ShortHint>();
            
            String topiclist = "http://api.videonews.example/special?action=getSpecialList&start=0&rows="+SPECIAL_LOADING_COUNT+"&type=new";
            String json = HttpHelper.getText(topiclist);
            // A null response is reported the same way as having no network, which includes the
            // refresh button.
            if(json==null){
            	Message errorMsg= Message.obtain(activity.controlsHandler);
        		errorMsg.what = PlayerStateHandler.LIST_VIEW_ERROR;
        		errorMsg.arg1 = PlayerStateHandler.ERROR_IO;
        		errorMsg.sendToTarget();
            }else{
            	JSONObject jsonObj = null;
                JSONArray jsonArray = null;
                try {
    			     jsonObj = new JSONObject(json);
    			     jsonArray = jsonObj.getJSONArray("list");
    		    } catch (JSONException e1) {
    			     // Malformed JSON or a missing list key ends the thread; nothing is posted
    			     // after the loading message.
    			     return;                    				
    		    }
    		     
    		    if (jsonArray != null && jsonArray.length() > 0) {
    			    for (int i=0 ;i<jsonArray.length(); i++) {
    				    JSONObject jsonObject;
                        try {
        					// A JSONException on one entry skips only that entry, and the loop
        					// goes on with the rest.
        					jsonObject = (JSONObject) jsonArray.get(i);
        					list.add(KSNewsActivity.parseSpecial(jsonObject));
        				} catch (JSONException e) {}                			
    				}
    			    	
    				// An empty array, or a list in which every entry failed, posts no further
    				// message.
    				if(list.size() > 0){
    				    Message msgChannelObj = activity.controlsHandler.obtainMessage();
            			msgChannelObj.what = PlayerStateHandler.CHANNEL_INIT;
            			msgChannelObj.obj = list;
            			msgChannelObj.sendToTarget();
    				}
    		    }
            }
		}
	}
    
    final KSNewsActivity activity;
}
