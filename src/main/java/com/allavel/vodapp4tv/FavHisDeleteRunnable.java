/*
 * Removes the selected favorites off the UI thread and reloads the list. With a cloud share
 * username set and sharing enabled, it first checks the login state with the device token.
 * Otherwise it removes the favorites under the device id. Any exception shows a retry message.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.AppSettings;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class FavHisDeleteRunnable implements Runnable {
	final FavHisDeleteClickListener parent;

	FavHisDeleteRunnable(FavHisDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
            //同步
            FavoriteService.getInstance();
            //同步用户
    		if (AppSettings.getCloudShareUsername(this.parent.parent.activity.getApplication()).length() > 0
    	        	&& AppSettings.isCloudShareEnabled(this.parent.parent.activity.getApplication())) {
    			
    		    String userLoginUrl = AppSettings.getCloudShareUsername(this.parent.parent.activity.getApplication());
                    // The token is boxed as a Long and passed through valueOrDefault with an
                    // empty-string fallback before the login check.
                    int loginResult = ContentApi.checkLoginState(this.parent.parent.activity.getApplication(), StringUtil.valueOrDefault(Long.valueOf(AppActiveUtil.getToken(this.parent.parent.activity.getApplication())), ""), userLoginUrl);
                    // Only result 1 removes under the cloud username and reloads. Result 0 shows
                    // the unbound message, and any other result does nothing at all.
                    if (loginResult == 1) {
                    	FavoriteService.removeFavorites(this.parent.parent.activity, this.parent.parent.activity.getString(R.string.appcode), userLoginUrl, this.parent.items);
                        //刷新当前页面列表
                    	this.parent.parent.activity.loadFavorites(false);
                    	
                    } else if (loginResult == 0) {
    			        
    			        //账号已解除绑定
    			        this.parent.parent.activity.showMessage("云享账号 " + userLoginUrl + " 已与您的设备解除绑定，您的操作无法进行云同步");
    			     }
    		} else {
    			// Without cloud share the device id is the owner key, and the list is then
    			// reloaded without refresh.
    			FavoriteService.removeFavorites(this.parent.parent.activity, this.parent.parent.activity.getString(R.string.appcode), CommonUtil.getDeviceId(this.parent.parent.activity.getApplicationContext()), this.parent.items);
            
    			//刷新当前页面列表
            	this.parent.parent.activity.loadFavorites(false);
    		}
		} catch (Exception e1) {
			this.parent.parent.activity.showMessage("取消收藏失败,请重试!");
			e1.printStackTrace();
		}

	}
}
