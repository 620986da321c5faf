/*
 * Button handler whose action depends on the tab. On any tab other than favorites it asks the user
 * to confirm clearing local watch history, passing the answer to the positive and cancel
 * listeners. On the favorites tab it opens SettingDetailActivity on a cloud share page.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.allavel.common.AppSettings;
import com.allavel.other.SettingDetailActivity;

/**
 * Clear history or open the cloud share settings
 * 
 *
 */
final class FavHisClearClickListener implements View.OnClickListener {
      final FavHisActivity activity;
      final String username;
      
      FavHisClearClickListener(FavHisActivity activity, String username) {
        this.activity = activity;
        this.username = username;
      }

      @Override
      public final void onClick(View view) {
		// If currentTab or favoriteTab is null, the settings branch runs.
		if (this.activity.currentTab != null && this.activity.favoriteTab != null && !this.activity.currentTab.equals(this.activity.favoriteTab)) {//历史页签
	        new AlertDialog.Builder(this.activity.context)
            .setIcon(this.activity.getApplicationInfo().icon)
            .setMessage("清除本机收看历史")
            .setPositiveButton(R.string.alert_dialog_ok, new FavHisClearPositiveListener(this))
            .setNegativeButton(R.string.alert_dialog_cancel, new FavHisClearCancelListener(this))
	        .create().show();
		} else {
	        Intent cloudshareIntent = new Intent();
	        cloudshareIntent.setClass(this.activity, SettingDetailActivity.class);
	        cloudshareIntent.putExtra("select_setting", "cloudshare_explain");
	        // The explanation page is the default. The username page is chosen only when cloud
	        // share is enabled and the username has non-blank text, so a value of two spaces trims
	        // to length 0 and keeps the explanation page.
	        if (AppSettings.isCloudShareEnabled(this.activity.getApplication())
	            && this.username.trim().length() > 0) {
	          cloudshareIntent.putExtra("select_setting", "cloudshare_username");  
	        }
	        this.activity.startActivity(cloudshareIntent);
		}
	  }
}
