/*
 * Handles a tap on a row of the cloud account dialog. In edit mode it starts an ActionDialog that
 * runs CloudUserRemoveTask for that row and reports through CloudUserRemoveCallback. Otherwise it
 * makes the tapped account the active cloud-share login, updates the username label, VIP icon and
 * stored settings, and closes the dialog. The row position is used directly as an index into the
 * activity's cloudUserList.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.account.model.LoginAccount;
import com.allavel.common.AppSettings;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.service.FavoriteService;
import com.allavel.vodapp4tv.R;

import java.util.Date;

final class CloudUserItemClickListener implements
		AdapterView.OnItemClickListener {
	final SettingDetailActivity activity;
	final ListView listView;
	final Dialog dialog;
	
	CloudUserItemClickListener(SettingDetailActivity activity,
			ListView paramListView, Dialog paramDialog) {
		this.activity = activity;
		this.listView = paramListView; 
		this.dialog = paramDialog;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		ActionDialog localActionDialog;
		
		// EditToggleClickListener flips editMode, and its value at tap time decides between
		// deleting and selecting.
		if (this.activity.editMode) {
    		localActionDialog = new ActionDialog(activity);
    		
    		localActionDialog.setMessage("删除云账号绑定...");
    		localActionDialog.setTask(new CloudUserRemoveTask(this, paramInt));
    		localActionDialog.setCallback(new CloudUserRemoveCallback(this, paramInt));
    		localActionDialog.setOnCancelListener(new CloudUserRemoveCancelListener(this));
    		
    		localActionDialog.start();
    		
		}else{
			TextView localTextView1;
			ImageView localImageView;
			long date = new Date().getTime();
			RelativeLayout localRelativeLayout = (RelativeLayout)activity.findViewById(R.id.setting_logoutuser_rl);
			if (localRelativeLayout != null) {
				localRelativeLayout.setVisibility(0);
			}
			localTextView1 = (TextView)activity.findViewById(R.id.setting_cloudshare_username);
			localImageView = (ImageView)activity.findViewById(R.id.vip);
			// Account settings are written only when the username label exists; the dialog is
			// dismissed either way.
			if (localTextView1 != null)
			{  
		        	String settingUserName = AppSettings.getCloudShareUsername(activity.getApplication());
					LoginAccount acc = (LoginAccount)activity.cloudUserList.get(paramInt);
					// Choosing a different username flags the favorite service to refresh and
					// enables it; reselecting the saved account leaves it alone.
					if(!settingUserName.equals(acc.getUsername())){
						FavoriteService.getInstance().refreshPending = true;
						FavoriteService.getInstance().enabled = true;
					}
					localTextView1.setText(acc.getUsername());
					if(localImageView != null){
						
						//vip非空 且未到期
						if(acc.getVipEndTime() != 0 && acc.getVipEndTime() >= date){
							localImageView.setVisibility(View.VISIBLE);
						}else{
							localImageView.setVisibility(View.GONE);
							AppSettings.setLoginStatus(activity.getApplication(), 1);
						}
					}
					AppSettings.setVipEndTime(activity.getApplication(), acc.getVipEndTime());
					Toast.makeText(activity.appContext, "已登录快手账号:" + acc.getUsername(), Toast.LENGTH_LONG).show();
					AppSettings.setCloudShareUsername(activity.getApplication(), acc.getUsername());
					AppSettings.setCloudShareEnabled(activity.getApplication(), true);
			}
			dialog.dismiss();
		}
	}
}
