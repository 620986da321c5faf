/*
 * Fetches the channel list on a worker thread and reports back to KanbaNew4SWActivity only through
 * messageHandler. With no network it sends what 3 with arg1 110. Otherwise it first sends what 12,
 * then either what 3 with arg1 110 when the request returns null, or what 7 carrying a list of
 * PageTarget objects when the reply parses to a non-empty JSON array. Unparsable JSON or an empty
 * array sends nothing after what 12.
 */
package com.allavel.kanba4tv;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.allavel.common.HttpHelper;
import com.allavel.common.util.NetworkUtil;

final class ChannelLoadThread extends Thread{
	final KanbaNew4SWActivity activity;
	ChannelLoadThread(KanbaNew4SWActivity _activity){
		activity = _activity;
	}
	@Override
	public final void run(){
		super.run();
		if(!NetworkUtil.isNetworkAvailable(activity.getApplication())){
			Message msg = Message.obtain(activity.messageHandler);
			msg.what = 3;
			msg.arg1 = 110;
			msg.sendToTarget();
		}else{
			Message msg = Message.obtain(activity.messageHandler);
			msg.what = 12;
			msg.sendToTarget();
			KanbaNew4SWActivity.PageTarget channel = null;
			List<KanbaNew4SWActivity.PageTarget> channelList = new ArrayList<KanbaNew4SWActivity.PageTarget>();
			JSONArray channelEntries = null;
			String apiUrl = "http://feeds.videoportal.example/sinaweibo/channel4tv2.0.14.jsp";
			String responseBody = HttpHelper.getText(apiUrl);
			if(responseBody == null){
				Message msgerror = Message.obtain(activity.messageHandler);
				msgerror.what = 3;
				msgerror.arg1 = 110;
				msgerror.sendToTarget();
			}else{
				try{
					channelEntries = new JSONArray(responseBody);
				}catch(JSONException e){
					channelEntries = null;
				}
				if(channelEntries != null && channelEntries.length() > 0){
					for(int i=0;i<channelEntries.length();i++){
						String channelName = null;
						// Each element yields one PageTarget, with channel passed to setReferer
						// and channeltype passed to setUrl. A missing channel gives null and a
						// missing channeltype gives "". If reading the element throws
						// JSONException, the name becomes null and the type can stay "-1".
						String channelType = "-1";
						try{
							JSONObject channelItem = (JSONObject)channelEntries.get(i);
							channelName = channelItem.has("channel") ? channelItem.getString("channel") : null;
							channelType = channelItem.has("channeltype") ? channelItem.getString("channeltype") : "";
						}catch(JSONException e){
							channelName = null;
						}
						channel = activity.new PageTarget();
						channel.setReferer(channelName);
						channel.setUrl(channelType);
						channelList.add(channel);
					}
					if(channelList.size() > 0){
						Message msg1 = activity.messageHandler.obtainMessage();
						msg1.what = 7;
						msg1.obj = channelList;
						msg1.sendToTarget();
					}
				}
			}
		}
	}
}
