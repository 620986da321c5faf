/*
 * Logs in with the typed name and password and stores the reply under "UserResult". When the
 * result code is 1, it logs in again with the same name and the encoded device id and stores that
 * reply under "bulidResult".
 */
package com.allavel.account;

import android.content.Context;

import com.allavel.account.model.LoginResult;
import com.allavel.account.model.RemoteUserService;
import com.allavel.common.util.CommonUtil;

final class ShareLoginTask extends com.allavel.common.async.AsyncLoadTask {
	final UserInfoDialog owner;
	final String userName;
	final String password;
	
	ShareLoginTask(UserInfoDialog owner, final String userName, final String password) {
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}
	
	@Override
	public final int load(Context context) {
        RemoteUserService remoteUserService = RemoteUserService.getInstance(); 
		LoginResult result = remoteUserService.login(userName, password, context);
		putResult("UserResult", result);
        if(1 == result.getResultCode()){
        	//登录成功后用设备标识再次请求
            LoginResult lr = remoteUserService.login(
            		userName, CommonUtil.getEncodedDeviceId(owner.activity),
            		owner.activity);
            putResult("bulidResult", lr);
        }
		// Always returns 0; callers read the outcome from the stored results.
		return 0;
	}
}
