/*
 * Loads a page of videos for KanbaNew4SWActivity on a worker thread and reports through
 * messageHandler. It first sends what 12, with arg1 111 when appending. It then builds the query
 * URL from the configured site names, type and startId, and parses it with parseXml. Finally it
 * sends the items as what 4 for a refresh or what 2 when appending, or sends what 3 on failure.
 */
package com.allavel.kanba4tv;

import android.os.Message;

import java.util.ArrayList;

import com.allavel.common.SystemConfigList;
import com.allavel.common.Logger;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.model.VideoItem;
import com.allavel.common.model.VideoListResult;
import com.allavel.common.util.CommonUtil;

final class SearchVideosThread extends Thread{
	final boolean refresh;
	final String type;
	final String startId;
	final KanbaNew4SWActivity activity;
	
	SearchVideosThread(KanbaNew4SWActivity _activity, boolean _refresh, String _type, String _startId){
		activity = _activity;
		refresh = _refresh;
		type = _type;
		startId = _startId;
	}
	
	@Override
	public final void run(){
		super.run();
		Message msg = Message.obtain(activity.messageHandler);
		msg.what = 12;
		if(!refresh){
			msg.arg1 = 111;
		}
		msg.sendToTarget();
		// backgroundHelper is created lazily and cached on the activity. If it is still null,
		// message 3 is sent and the thread stops before any request.
		if(activity.backgroundHelper == null){
			activity.backgroundHelper = SiteConfigManager.getInstance(activity.getApplication());
			if(activity.backgroundHelper == null){
				Message msgerror = Message.obtain(activity.messageHandler);
				msgerror.what = 3;
				msgerror.sendToTarget();
				return;
			}
		}
		SystemConfigList channelList = activity.backgroundHelper.getConfig();
		SystemConfigList.SiteEntry channel = null;
		String searchQueryUrl = "http://feeds.videoportal.example/sinaweibo4video?type={type}&iscoding=true&islink=1&isvideo=1&start=0&rows=40&resource={resource}&weiboid={weiboid}&cache=false&startid={startid}";
		String channelItems = "";
		if(channelList != null && channelList.getEntries() != null && channelList.getEntries().size() > 0){
			// Site names are joined with commas and no trailing comma, then lowercased. Example:
			// sites "a" and "B" give resource=a,b. With no sites, resource is left empty.
			for(int i=0;i<channelList.getEntries().size();i++){
				channel = (SystemConfigList.SiteEntry)channelList.getEntries().get(i);
				if(i == 0){
					channelItems += channel.getName();
				}else{
					channelItems += "," + channel.getName();
				}
			}
		}
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{resource}", channelItems.toLowerCase());
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{weiboid}", "");
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{type}", "" + type);
		searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "{startid}", startId);
		// When appending, start=0 is replaced by the adapter's current count. With 40 items shown,
		// the next request starts at 40, and rows stays fixed at 40.
		if (!refresh) {
			searchQueryUrl = CommonUtil.replaceAllLiteral(searchQueryUrl, "start=0", "start=" + activity.listAdapter.getCount());
		}
		
		VideoListResult result = KanbaNew4SWActivity.parseXml(searchQueryUrl);
		Logger.debug("KanbaNew4SWActivity", "searchQueryUrl--------------" + searchQueryUrl);
		if (result != null) {
			ArrayList<VideoItem> videoItems = result.getItems();
			// An empty result also shows a toast; the message below still hides the loading
			// views.
			if (videoItems.size() == 0) {
				activity.showToast("该类型下暂无数据");
			}
			
			msg = activity.messageHandler.obtainMessage();
			msg.what = 4;
			
			// itemLimit takes the total reported by the result before the message is sent, in both
			// refresh and append mode.
			activity.itemLimit = result.getTotal();
			if (!refresh) {
				msg.what = 2;
			}
			msg.obj = videoItems;
			msg.sendToTarget();
		} else {
			Message msgerror = activity.messageHandler.obtainMessage();
			msgerror.what = 3;
			msgerror.sendToTarget();
			return;
		}
	}
}
