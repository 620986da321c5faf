/*
 * Background thread that fetches the user's pushed CloudAssets and posts the outcome to the
 * activity's loadHandler, which is CloudPushLoadHandler. It first sends 3 when refreshing. It then
 * sends -1 for a null result, or the list with 1 for a refresh or 0 for a further page.
 */
package com.allavel.vodapp4tv;

import android.os.Message;

import com.allavel.common.Logger;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.model.CloudAsset;
import com.allavel.common.util.CommonUtil;

import java.util.List;

/**
 * 根据url查询
 * 
 */
final class CloudPushLoadThread extends Thread {
  final CloudPushActivity activity;
  final boolean refresh;
  final String loginName;

  CloudPushLoadThread(CloudPushActivity activity, boolean refresh, String loginName) {
    this.activity = activity;
    this.refresh = refresh;
    this.loginName = loginName;
  }

  @Override
  public final void run() {
    if (this.refresh) {
      //开始全局加载条
      Message msgStart = Message.obtain(this.activity.loadHandler);
      msgStart.what = 3;
	  msgStart.sendToTarget();
    }
    List<CloudAsset> assetList = null;
    // The result message is obtained before the fetch and sent once at the end, whatever the
    // outcome.
    Message message = Message.obtain(this.activity.loadHandler);
		
	String moviePushUrl = CommonUtil.replaceAllLiteral(UrlConfig.MY_PUSH_URL,"{login_name}",this.loginName);
	// Paging offset: with 12 rows shown and no refresh, start=0 becomes start=12, while a refresh
	// or an empty adapter keeps start=0.
	int totalnum = activity.pushAdapter.getCount();
	if (!(totalnum == 0) && !this.refresh)
		moviePushUrl = moviePushUrl.replace("start=0","start=" + totalnum);
			
	Logger.debug("CloudPushActivity",
		"mypush url--" + moviePushUrl);

	this.activity.getApplication();
	assetList = ContentApi.getCloudAssets(moviePushUrl);

	if(assetList==null){
		message.what = -1;
	}else{
		if (this.refresh)
			message.what = 1;
		else
			message.what = 0;
		message.obj = assetList;
	}
    message.sendToTarget();
  }
}
