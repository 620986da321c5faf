/*
 * Runnable that FavoriteLoadTask posts to the UI thread with the login-state result for the
 * cloud-share username. Status 1 fills the cloud-user label by substituting the username into its
 * template. Any other status clears the label, turns cloud sharing off and toasts an unbind notice
 * naming the user.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.util.CommonUtil;

final class CloudUserInfoUpdater implements Runnable {
    CloudUserInfoUpdater(FavoriteLoadTask favoriteloadtask, int i, String s) {
        loader = favoriteloadtask;
        status = i;
        username = s;
    }

    public final void run() {
        TextView textview = (TextView)loader.activity.findViewById(R.id.clouduser_info);
        textview.setVisibility(View.VISIBLE);
        if(status == 1) {
            if(textview != null)
                textview.setText(CommonUtil.replaceAllLiteral(loader.activity.getString(R.string.label_favorite_clouduserinfo), "{username}", username));
        } else {
            if(textview != null)
                textview.setText(null);
            // With sharing off, later favorite loads and deletes use the device id instead of this
            // username, because both check isCloudShareEnabled.
            AppSettings.setCloudShareEnabled(loader.activity.getApplication(), false);
            Toast.makeText(loader.activity, "快手账号 " + username + " 已与您的设备解除绑定", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    final FavoriteLoadTask loader;
    final int status;
    final String username;
}
