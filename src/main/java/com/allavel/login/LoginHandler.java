/*
 * Runs LoginActivity's UI steps, chosen by msg.what. 0 shows obj as a toast. 3 retries login with
 * the stored credentials if both are non-blank. 2 shows the personal-info dialog bound to
 * owner.userInfo. 4 finishes the activity and opens SettingDetailActivity with the credentials.
 */
package com.allavel.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.account.UserInfoDialog;
import com.allavel.other.SettingDetailActivity;
import com.allavel.vodapp4tv.R;

final class LoginHandler extends Handler {
	final LoginActivity owner;

	LoginHandler(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String message = (String)msg.obj;
			Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show(); 
			break;
		case 3:
			if(owner.userName != null && owner.password != null 
					&& owner.userName.trim().length() > 0
					&& owner.password.trim().length() > 0)
				LoginActivity.login(owner, owner.userName, owner.password);
			break;
		case 2:
			final Dialog uiDialog = new Dialog(owner.activity, R.style.Translucent_NoTitle);
			uiDialog.setContentView(R.layout.personalinfo_improve);
			new UserInfoDialog().bindView(uiDialog, owner.userInfo,
					owner.activity);
			uiDialog.show();
			break;
		case 4:
			owner.activity.finish();
			Intent intent = new Intent(owner.activity, SettingDetailActivity.class);
			// The static detailType is set before the start so the new activity reads 1. The
			// bundle key "usename" must be spelled the same by the reader.
			SettingDetailActivity.detailType = 1;
			//传递参数
			Bundle bundle = new Bundle();
			bundle.putString("usename", owner.userName);
			bundle.putString("password", owner.password);
			intent.putExtra("userinfo", bundle);
			owner.activity.startActivity(intent);
			break;
		}
		super.handleMessage(msg);
	}
}
