package com.allavel.login;

import android.content.Context;

import com.allavel.account.model.LoginResult;
import com.allavel.account.model.RemoteUserService;
import com.allavel.common.AppActiveUtil;

import org.json.JSONObject;

final class LoginTask extends com.allavel.common.async.AsyncLoadTask {
	final LoginActivity owner;
	final String userName;
	final String password;
	
	LoginTask(LoginActivity owner, final String userName, final String password) {
		this.owner = owner;
		this.userName = userName;
		this.password = password;
	}
	
	@Override
	public final int load(Context context) {
		RemoteUserService remoteUserService = RemoteUserService.getInstance(); 
		LoginResult result = remoteUserService.login(userName, password, context);
		putResult("UserResult", result);
        // Status 1 is treated as success; only then is this device (its activation token) bound
        // to the account.
        if(1 == result.getResultCode()){
        	//登录成功后绑定本设备
            JSONObject lr = remoteUserService.bindMachine(
            		userName, String.valueOf(AppActiveUtil.getToken(owner.activity)),
            		owner.activity);
            // The bind reply (a JSONObject, or null) is stored under "bulidResult", a key that
            // readers must spell the same way.
            putResult("bulidResult", lr);
        }
		return 0;
	}
}
