/*
 * Loads favorites on a worker thread and makes UI changes through runOnUiThread. The owner key is
 * the device id unless a cloud share username is set and enabled. In that case the username is
 * used, the login state is checked and CloudUserInfoRunnable shows the result. A refresh also
 * resets the grid and syncs with the server before refreshFavoriteList, and every run ends by
 * clearing FavoriteService's flags.
 */
package com.allavel.vodapp4tv;

import android.widget.RelativeLayout;

import com.allavel.common.AppSettings;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class FavHisLoadRunnable implements Runnable {

	final FavHisActivity activity;
	final boolean refresh;

	FavHisLoadRunnable(FavHisActivity activity, boolean refresh) {
	  this.activity = activity;
	  this.refresh = refresh;
	}

	@Override
	public final void run() {
	  this.activity.runOnUiThread(new FavHisShowLoadingRunnable(this));
	  // The loading layout is only looked up here. Its visibility changes happen in the runnables
	  // posted to the UI thread.
	  RelativeLayout loding_rl = (RelativeLayout)this.activity.findViewById(R.id.loading_rl);

	  String userLoginUrl = CommonUtil.getDeviceId(this.activity.getApplication());

	  //同步用户
	  if (AppSettings.getCloudShareUsername(this.activity.getApplication()).length() > 0
	          && AppSettings.isCloudShareEnabled(this.activity.getApplication())) {
		  userLoginUrl = AppSettings.getCloudShareUsername(this.activity.getApplication());

		  if (this.refresh)
        	  this.activity.runOnUiThread(new FavHisGridSetupRunnable(this, loding_rl));
  
          // Whatever the login result, userLoginUrl keeps the cloud username for the sync and
          // refresh below.
          int loginResult = ContentApi.checkLoginState(this.activity.getApplication(), StringUtil.valueOrDefault(Long.valueOf(AppActiveUtil.getToken(this.activity.getApplication())), ""), userLoginUrl);
          //回调
          this.activity.runOnUiThread(new CloudUserInfoRunnable(this, loginResult, userLoginUrl));
	  }

	  //加载用户收藏
	  if (userLoginUrl != null) {
		  
		  if(this.refresh) {
		      this.activity.runOnUiThread(new FavHisSyncStartRunnable(this, loding_rl));
		      //同步云端
		      FavoriteService.getInstance();
		      FavoriteService.syncFavorites(this.activity.getApplication(), userLoginUrl);
		  }
		  
		  this.activity.refreshFavoriteList();
          
          this.activity.runOnUiThread(new FavHisSyncEndRunnable(this, loding_rl));
	  }
	  
	  // Both flags are cleared after every run, so a later favorites-tab click loads without
	  // refresh unless refreshPending is set again.
	  FavoriteService.getInstance();
	  FavoriteService.refreshPending = false;
	  FavoriteService.getInstance();
	  FavoriteService.enabled = false;
	}

}
