package com.allavel.vodapp4tv;

import android.widget.RelativeLayout;

import com.allavel.common.CloudAccount;
import com.allavel.common.DeviceInfo;
import com.allavel.common.api.ServerApi;
import com.allavel.common.service.FavoriteSyncManager;
import com.allavel.common.util.AppUtil;
import com.allavel.common.util.ValueUtil;

/**
 * Runs off the UI thread: checks cloud login, pulls favorites on refresh, reloads the local list,
 * and clears the sync flags.
 */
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
	  // Read from this worker thread, but only used by runnables posted to the UI thread.
	  RelativeLayout loding_rl = (RelativeLayout)this.activity.findViewById(R.id.loading_rl);

	  // Starts as the local user name and is replaced by the cloud name only when the account is
	  // bound.
	  String userLoginUrl = AppUtil.getLocalUserName(this.activity.getApplication());

	  //同步用户
	  if (CloudAccount.getUsername(this.activity.getApplication()).length() > 0
	          && CloudAccount.isBound(this.activity.getApplication())) {
		  userLoginUrl = CloudAccount.getUsername(this.activity.getApplication());

		  if (this.refresh)
        	  this.activity.runOnUiThread(new FavHisGridSetupRunnable(this, loding_rl));
  
          // Blocking network call; its result goes to CloudUserInfoRunnable on the UI thread.
          int loginResult = ServerApi.checkCloudLogin(this.activity.getApplication(), ValueUtil.format(Long.valueOf(DeviceInfo.getDeviceId(this.activity.getApplication())), ""), userLoginUrl);
          //回调
          this.activity.runOnUiThread(new CloudUserInfoRunnable(this, loginResult, userLoginUrl));
	  }

	  //加载用户收藏
	  if (userLoginUrl != null) {
		  
		  if(this.refresh) {
		      this.activity.runOnUiThread(new FavHisSyncStartRunnable(this, loding_rl));
		      //同步云端
		      FavoriteSyncManager.getInstance();
		      // The cloud pull happens only on refresh, before refreshFavoriteList reads the list.
		      FavoriteSyncManager.pullFavorites(this.activity.getApplication(), userLoginUrl);
		  }
		  
		  this.activity.refreshFavoriteList();
          
          this.activity.runOnUiThread(new FavHisSyncEndRunnable(this, loding_rl));
	  }
	  
	  // The flags are cleared even when no user name is available, so a pending refresh is
	  // dropped.
	  FavoriteSyncManager.getInstance();
	  FavoriteSyncManager.refreshPending = false;
	  FavoriteSyncManager.getInstance();
	  FavoriteSyncManager.refreshForced = false;
	}

}
