/*
 * Reports a failed login request to the user as a short toast on the login dialog's activity.
 */
package com.allavel.account;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Shows a toast when the login request failed.
 */
final class LoginFailureCallback extends AsyncErrorCallback {
	final UserInfoDialog owner;

	LoginFailureCallback(UserInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Context context, Exception e) {
		// The exception is neither shown nor logged, so every failure gets the same network hint.
		Toast.makeText(owner.activity, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
	}
}
