/*
 * Removes confirmed favorites on a background thread, reaching the screen through the confirm
 * listener's parent. When a cloud-share username is stored and sharing is enabled, the login state
 * is checked with the activation token first. Status 1 removes the items under that username and
 * reloads the list, status 0 only shows an unbind message, and any other status does nothing.
 * Without cloud sharing, the items are removed under the device id and the list is reloaded. Any
 * exception shows a retry message.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.service.FavoriteService;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;

final class FavoriteDeleteTask implements Runnable {
    FavoriteDeleteTask(FavoriteDeleteConfirmListener favoritedeleteconfirmlistener) {
        confirmListener = favoritedeleteconfirmlistener;
    }

    public final void run() {
        try {
            FavoriteService myFav = FavoriteService.getInstance();
            if(AppSettings.getCloudShareUsername(confirmListener.parent.activity.getApplication()).length() > 0 && AppSettings.isCloudShareEnabled(confirmListener.parent.activity.getApplication())) {
                String username = AppSettings.getCloudShareUsername(confirmListener.parent.activity.getApplication());
                int status = ContentApi.checkLoginState(confirmListener.parent.activity.getApplication(), StringUtil.toStringOrDefault(Long.valueOf(AppActiveUtil.getToken(confirmListener.parent.activity.getApplication())), ""), username);
                try {
                    // The grid position is saved before any reload, so the refreshed grid can
                    // restore the selection. A failure here is caught on its own, so it cannot
                    // stop the delete.
                    confirmListener.parent.activity.lastSelection = confirmListener.parent.gridView.getSelectedItemPosition();
                } catch(Exception exception) {
                    exception.printStackTrace();
                }
                if(status == 1) {
                    FavoriteService.removeFavorites(confirmListener.parent.activity, confirmListener.parent.activity.getString(R.string.appcode), username, confirmListener.items);
                    confirmListener.parent.activity.reloadFavorites(false);
                } else
                if(status == 0) {
                    FavoriteActivity.showMessage(confirmListener.parent.activity, "快手账号 " + username + " 已与您的设备解除绑定，您的操作无法进行云同步");
                }
            } else {
                FavoriteService.removeFavorites(confirmListener.parent.activity, confirmListener.parent.activity.getString(R.string.appcode), CommonUtil.getDeviceId(confirmListener.parent.activity.getApplicationContext()), confirmListener.items);
                confirmListener.parent.activity.reloadFavorites(false);
            }
        }
        catch(Exception exception1) {
            FavoriteActivity.showMessage(confirmListener.parent.activity, "取消收藏失败,请重试!");
            exception1.printStackTrace();
        }
    }

    final FavoriteDeleteConfirmListener confirmListener;
}
