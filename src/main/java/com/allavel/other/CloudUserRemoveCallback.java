/*
 * Applies the outcome of CloudUserRemoveTask on the screen. A "result" of 0 removes the account at
 * the stored position from cloudUserList and rebinds the list view with a fresh adapter. Any other
 * value shows a long toast asking to retry. If the removed account was the saved cloud-share
 * login, that login is cleared too.
 */
package com.allavel.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.account.model.LoginAccount;
import com.allavel.common.AppSettings;
import com.allavel.common.async.AsyncCallback;
import com.allavel.common.service.FavoriteService;
import com.allavel.vodapp4tv.R;

import java.util.Map;

final class CloudUserRemoveCallback extends AsyncCallback {
	final CloudUserItemClickListener owner;
	final int position;
	
	CloudUserRemoveCallback(CloudUserItemClickListener paramCloudUserItemClickListener, int paramInt) {
		this.owner = paramCloudUserItemClickListener;
		this.position = paramInt;
	}
	
	@Override
	public final void onResult(Context paramContext, Map<String, Object> paramMap)
	{
		if (((Integer)paramMap.get("result")).intValue() == 0)
		{
			if (owner.activity.cloudUserList != null)
			{
				LoginAccount acc = (LoginAccount)owner.activity.cloudUserList.get(position);
				if (acc != null)
				{
					owner.activity.cloudUserList.remove(position);
					SettingDetailActivity.CloudUserAdapter localCloudUserAdapter = owner.activity.new CloudUserAdapter(owner.activity, R.layout.cloud_manager_row, owner.activity.cloudUserList);
					owner.listView.setAdapter(localCloudUserAdapter);
					String userName = AppSettings.getCloudShareUsername(owner.activity.getApplication());
					TextView localTextView1 = (TextView)owner.activity.findViewById(R.id.setting_cloudshare_username);
					ImageView localImageView = (ImageView)owner.activity.findViewById(R.id.vip);
					// Only removing the saved login clears it: the username label is emptied, the
					// VIP icon hidden and login status set to 0. The stored name is cleared, cloud
					// share is disabled, and the favorite service is flagged to refresh.
					if ((localTextView1 != null) && (userName.equals(acc.getUsername())))
					{
						localTextView1.setText("");
						localImageView.setVisibility(View.GONE);
						AppSettings.setLoginStatus(owner.activity.getApplication(), 0);
						AppSettings.setCloudShareUsername(owner.activity.getApplication(), "");
						AppSettings.setCloudShareEnabled(owner.activity.getApplication(), false);
						FavoriteService.getInstance().refreshPending = true;
						FavoriteService.getInstance().enabled = true;
					}
					 
					RelativeLayout localRelativeLayout = (RelativeLayout)owner.activity.findViewById(R.id.setting_logoutuser_rl);
					if (localRelativeLayout != null)
					{
						// The logout row follows the stored username after the steps above.
						// Removing the saved account stores an empty name, so the row goes GONE
						// (8); a non-blank name keeps it VISIBLE (0).
						if ((AppSettings.getCloudShareUsername(owner.activity.appContext) != null) && (AppSettings.getCloudShareUsername(owner.activity.appContext).trim().length() > 0))
						{
							localRelativeLayout.setVisibility(0);
						}else{
							localRelativeLayout.setVisibility(8);
						}
					}
				}
			}
		}else{
			Toast.makeText(owner.activity, "无法删除该设备绑定的云账号，请重试", 1).show();
		}
	}
}
