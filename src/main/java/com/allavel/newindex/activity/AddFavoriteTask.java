/*
 * Adds the current asset to favorites as the load step of an action dialog that
 * FavoriteClickListener builds, storing a boolean "result" for the callbacks that run after it.
 * When a cloud-share username is set and cloud sharing is enabled, it first asks the content API
 * for the login state and saves the favorite under that username. Otherwise it saves under the
 * device-based resource code.
 */
package com.allavel.newindex.activity;

import android.content.Context;

import com.allavel.common.AppActiveUtil;
import com.allavel.vodapp4tv.R;

/**
 * 
 *添加收藏的异步任务
 */
final class AddFavoriteTask extends com.allavel.common.async.AsyncLoadTask {
    /**
     * Listener that built the task; its activity supplies the application, the app-code string and
     * the context passed to the favorite service.
     */
    final FavoriteClickListener parent;
    final com.allavel.common.model.AssetInfo item;
    final String resourceCode;
    
    AddFavoriteTask(final FavoriteClickListener parent, final com.allavel.common.model.AssetInfo item,
            final String resourceCode) {
        this.parent = parent;
        this.item = item;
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
            // Login state 1 saves the favorite under the username, not under resourceCode.
            if (loginstate == 1) {
                com.allavel.common.service.FavoriteService.addFavorite(parent.activity.activity,
                        parent.activity.getString(R.string.appcode), username, item);
                putResult("result", true);
            } else if (loginstate == 0) {
                // State 0 shows a login notice through runOnUiThread and reports false; login
                // states other than 0 and 1 put no "result" entry at all.
                parent.activity.runOnUiThread(new AddFavoriteLoginNotice(this, username));
                putResult("result", false);
            }
        } else {
            com.allavel.common.service.FavoriteService.addFavorite(parent.activity.activity,
                    parent.activity.getString(R.string.appcode), resourceCode,
                    item);
            putResult("result", true);
        }
        // The return is 0 on every path, so the outcome is carried only by "result".
        return 0;
    }
}
