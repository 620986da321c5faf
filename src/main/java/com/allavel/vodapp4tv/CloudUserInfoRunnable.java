/*
 * Runs on the UI thread after FavHisLoadRunnable checks the cloud account login. Status 1 puts the
 * username into the clouduser_info label. Any other status clears the label, turns cloud sharing
 * off in AppSettings and shows a toast saying the account is unbound.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.util.CommonUtil;

/**
 * 加载回调，更新云账号登陆信息
 * 
 */
final class CloudUserInfoRunnable implements Runnable {
  
  final FavHisLoadRunnable parent;
  final int status;
  final String username;
  
  CloudUserInfoRunnable(FavHisLoadRunnable parent, int status, String username) {
	this.parent = parent;
	this.status = status;
    this.username = username;
	}

  @Override
  public final void run() {
	final TextView cloudshare_username_textview = (TextView)this.parent.activity.findViewById(R.id.clouduser_info);
	if (this.status == 1) {//认证成功
		if(cloudshare_username_textview != null) {
			cloudshare_username_textview.setText(CommonUtil.replaceAllLiteral(this.parent.activity.getString(R.string.label_favorite_clouduserinfo), "{username}", this.username));
		}
	} else {
		if(cloudshare_username_textview != null)
			cloudshare_username_textview.setText(null);
		
		AppSettings.setCloudShareEnabled((Context) this.parent.activity.getApplication(), false);
		
		// The duration argument 1 equals Toast.LENGTH_LONG.
		Toast.makeText(this.parent.activity, "云享账号 " + this.username + " 已与您的设备解除绑定", 1).show();
	 }
  }
}
