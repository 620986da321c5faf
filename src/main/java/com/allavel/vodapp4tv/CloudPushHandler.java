/*
 * Handler for CloudPushActivity that shows a network-error toast for code -1. For code 0 it plays
 * the pushed CloudAsset unless that asset's content URL equals pendingUrl. The shared pendingUrl
 * field keeps the same push from being played twice.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.model.CloudAsset;

final class CloudPushHandler extends Handler {

    final CloudPushActivity activity;

    CloudPushHandler(CloudPushActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
      switch (msg.what) {
	    case -1:
	    		Toast.makeText(this.activity.getApplication(), this.activity.getString(R.string.network_problem), Toast.LENGTH_SHORT).show(); 
	        break;
	        
	    case 0:{
              CloudAsset asset = (CloudAsset)msg.obj;
              String tmp_currentPlayContentPath = null;
              
              tmp_currentPlayContentPath = asset.getContentUrl();
              Logger.debug("CloudPushActivity","currentPlayContentUrl=="+this.activity.pendingUrl);
              // A null pendingUrl means nothing has been pushed yet. The third argument to
              // playItem is true only when an earlier push URL exists.
              if(this.activity.pendingUrl==null || !this.activity.pendingUrl.equals(tmp_currentPlayContentPath)){
                  Logger.debug("CloudPushActivity", "after return --");
                  boolean flag = false;
                  if(this.activity.pendingUrl!=null){
                      flag = true;
                  }    
                  this.activity.playItem(asset,true,flag,1);
                  // Recorded after playItem so the next push with the same URL is ignored.
                  this.activity.pendingUrl = tmp_currentPlayContentPath;
              }else{
                  Logger.debug("CloudPushActivity", "falg== same url is playing ");
                  // Returning here skips super.handleMessage for a duplicate URL.
                  return;
              }	
	      }
	    break;
      }
      super.handleMessage(msg);
    }

}
