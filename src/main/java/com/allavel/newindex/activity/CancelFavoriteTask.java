/*
 * Removes assets from favorites as the load step of an action dialog started by
 * FavoriteClickListener, storing a boolean "result" for the callbacks that follow. With a
 * non-empty cloud-share username and cloud sharing enabled, it checks the login state first and
 * removes under that username. Otherwise it removes under the device-based resource code. Unlike
 * AddFavoriteTask, it passes the task's own context and an array of assets to the service.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.AppActiveUtil;
import com.allavel.vodapp4tv.R;

final class CancelFavoriteTask extends com.allavel.common.async.AsyncLoadTask {
    final FavoriteClickListener parent;
    /**
     * Assets to remove; FavoriteClickListener passes a one-element array.
     */
    final com.allavel.common.model.AssetInfo[] items;
    final String resourceCode;
    
    CancelFavoriteTask(FavoriteClickListener parent, com.allavel.common.model.AssetInfo[] items,
            String resourceCode) {
        this.parent = parent;
        this.items = items;
        this.resourceCode = resourceCode;
    }
    
    @Override
    public int load(Context context) throws Exception {
        com.allavel.common.service.FavoriteService.getInstance();
        if (com.allavel.common.AppSettings.getCloudShareUsername(parent.activity.getApplication()).length() > 0
                && com.allavel.common.AppSettings
                        .isCloudShareEnabled(parent.activity.getApplication())) {
            String username = com.allavel.common.AppSettings.getCloudShareUsername(parent.activity
                    .getApplication());
            int loginstate = com.allavel.common.epg.ContentApi.checkLoginState(
                    parent.activity.getApplication(),
                    com.allavel.common.util.StringUtil.toStr(AppActiveUtil.getToken(parent.activity
                            .getApplication()), ""), username);
            // State 1 removes under the username rather than the resource code.
            if (loginstate == 1) {
                com.allavel.common.service.FavoriteService.removeFavorites(context,
                        parent.activity.getString(R.string.appcode), username, items);
                putResult("result", true);
            } else if (loginstate == 0) {
                // State 0 shows a login notice on the UI thread and reports false; any other state
                // puts no "result".
                parent.activity.runOnUiThread(new CancelFavoriteLoginNotice(this, username));
                putResult("result", false);
            }
        } else {
            com.allavel.common.service.FavoriteService.removeFavorites(context,
                    parent.activity.getString(R.string.appcode), resourceCode, items);
            putResult("result", true);
        }
        return 0;
    }
}
