/*
 * Loads the favorites screen on a worker thread and posts each UI change back with runOnUiThread
 * as its own Runnable. The user key is the device id, unless a cloud-share username is stored and
 * sharing is enabled. For such a user, FavoriteGridUpdater may be posted (when showLoading is
 * set), the login state is checked, and CloudUserInfoUpdater gets the status. With showLoading
 * set, favorites are then synced for the key before the activity list is refreshed and
 * FavoriteLoadDoneRunnable is posted. FavoriteService's refreshPending and enabled flags are
 * cleared at the end.
 */
package com.allavel.vodapp4tv;

import android.widget.RelativeLayout;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class FavoriteLoadTask implements Runnable {
    FavoriteLoadTask(FavoriteActivity favoriteActivity, boolean flag) {
        activity = favoriteActivity;
        showLoading = flag;
    }

    public final void run() {
        activity.runOnUiThread(new FavoriteLoadStartRunnable(this));
        // Only the view reference is taken on this thread. The layout itself is changed inside the
        // posted runnables.
        RelativeLayout loadingLayout = (RelativeLayout)activity.findViewById(R.id.loading_rl);
        String username = CommonUtil.getDeviceId(activity.getApplication());
        if(AppSettings.getCloudShareUsername(activity.getApplication()).length() > 0 && AppSettings.isCloudShareEnabled(activity.getApplication())) {
            username = AppSettings.getCloudShareUsername(activity.getApplication());
            if(showLoading)
                activity.runOnUiThread(new FavoriteGridUpdater(this, loadingLayout));
            int i = ContentApi.checkLoginState(activity.getApplication(), StringUtil.toStringOrDefault(Long.valueOf(AppActiveUtil.getToken(activity.getApplication())), ""), username);
            activity.runOnUiThread(new CloudUserInfoUpdater(this, i, username));
        }
        // getDeviceId may give null. In that case no sync or refresh runs, but the flags below are
        // still cleared.
        if(username != null) {
            if(showLoading) {
                activity.runOnUiThread(new FavoriteLoadingHideRunnable(this, loadingLayout));
                FavoriteService myFav = FavoriteService.getInstance();
                FavoriteService.syncFavorites(activity.getApplication(), username);
            }
            FavoriteActivity.refreshFavorites(activity);
            activity.runOnUiThread(new FavoriteLoadDoneRunnable(this, loadingLayout));
        }
        // Both flags are reset whether or not a load ran, so a null key still ends the pending
        // refresh.
        FavoriteService myFav = FavoriteService.getInstance();
        FavoriteService.refreshPending = false;
        myFav = FavoriteService.getInstance();
        FavoriteService.enabled = false;
    }

    final FavoriteActivity activity;
    final boolean showLoading;
}
