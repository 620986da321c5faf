/*
 * Handles the answer to the dialog's login request. The "UserResult" entry of the result map
 * decides between two outcomes: status 1 saves the credentials and closes the dialog, and anything
 * else leaves the dialog open with a message.
 */
package com.allavel.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.allavel.account.model.LoginResult;
import com.allavel.common.async.AsyncCallback;

import java.util.Map;

/**
 * On status 1 stores the account where UserAccount reads it and closes the dialog; otherwise
 * shows the server's message.
 */
final class LoginSuccessCallback extends AsyncCallback {
	final UserInfoDialog owner;
	final String userName;
	final String password;
	final Dialog uiDialog;

	LoginSuccessCallback(UserInfoDialog owner, String userName, String password, Dialog uiDialog) {
		this.owner = owner;
		this.userName = userName;
		this.password = password;
		this.uiDialog = uiDialog;
	}

	@Override
	public void onResult(Context context, Map<String, Object> result) {
		// A missing entry gives null and takes the else branch; an entry of another type throws
		// ClassCastException here.
		LoginResult loginResult = (LoginResult) result.get("UserResult");
		if (loginResult != null && loginResult.getResultCode() == 1) {
			SharedPreferences.Editor editor = owner.activity.getSharedPreferences("KuaiShouUserService",
					Context.MODE_PRIVATE).edit();
			editor.putString("username", userName);
			editor.putString("password", password);
			// The dialog's numeric share type is saved as text alongside the name and password.
			editor.putString("usersharetype", String.valueOf(owner.shareType));
			// commit writes synchronously, so the values are stored before the dialog closes.
			editor.commit();
			uiDialog.dismiss();
		} else {
			// A null result gets a generic failure text; any other status shows the server's own
			// message.
			Toast.makeText(owner.activity, loginResult == null ? "登录失败" : loginResult.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
