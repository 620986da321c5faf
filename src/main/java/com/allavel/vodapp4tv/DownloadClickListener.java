/*
 * Handles a click on an app's action button in the market screen. An installed app is launched. An
 * app whose download is already tracked reopens the download dialog. An APK already on disk is
 * installed, and anything else starts the download dialog. Each successful branch first dismisses
 * the app info dialog if it is showing.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.AppInfo;

final class DownloadClickListener implements View.OnClickListener {
	DownloadClickListener(AppMarketActivity activity,boolean downloaded,AppInfo item){
		this.activity = activity;
		this.downloaded = downloaded;
		this.item = item;
	}
	
	final AppMarketActivity activity;
	final boolean downloaded;
	final AppInfo item;

	public final void onClick(View v) {
		// The downloaded flag is fixed when the listener is built, so a listener made before an
		// install finishes still takes the download path.
		if(downloaded){
			activity.launchApp(item.getPackageName());
			if(activity.appInfoDialog != null)
				activity.appInfoDialog.dismiss();
		}
		else{
			// A new download is refused once three items are tracked in downloadStatusMap. Items
			// already in the map pass through, so their dialog can be reopened even at the limit.
			if(!activity.downloadStatusMap.containsKey(item.getId()) && activity.downloadStatusMap.size() >= 3){
				AppMarketActivity.postStatusMessage(activity, "下载任务过多，请稍后再试");
				return;
			}
			
			if(activity.downloadStatusMap.containsKey(item.getId())){
				if(activity.appInfoDialog != null)
					activity.appInfoDialog.dismiss();
				
				AppMarketActivity.showDownloadDialog(activity, item);
			}
			else if(AppMarketActivity.checkApkDownloaded(activity, item)){
				if(activity.appInfoDialog != null)
					activity.appInfoDialog.dismiss();
				
				AppMarketActivity.installApk(activity, item);
			}
			else{
				if(activity.appInfoDialog != null)
					activity.appInfoDialog.dismiss();
				
				AppMarketActivity.showDownloadDialog(activity, item);
			}
		}
	}
}
