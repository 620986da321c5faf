/*
 * Has no local account to hand out, and checks credentials through a login call to the remote user
 * service.
 */
package com.allavel.account.model;

import android.content.Context;

/**
 * 通过用户服务器校验用户；设备上不保存系统账号，getUser 总是返回 null，
 * 由 UserAccount 退回到本地保存的用户名密码
 */
public class RemoteUserProvider implements UserProvider {

	@Override
	public LoginAccount getUser(Context context) {
		return null;
	}

	@Override
	public boolean verifyUser(String userName, String password, Context context) {
		LoginResult result = RemoteUserService.getInstance().login(userName, password, context);
		// A null result and every status but 1 count as a rejected user.
		return result != null && result.getResultCode() == 1;
	}
}
