package com.allavel.other;

import android.content.Context;

import com.allavel.account.model.LoginResult;
import com.allavel.account.model.RemoteUserService;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.async.AsyncLoadTask;

/**
 * Runs off the UI thread and logs in with the given credentials, storing the result under
 * "UserResult", and after a good login binds this device to the account.
 */
final class LoginTask extends AsyncLoadTask {
	final String username;
	final String password;
	final SettingDetailActivity activity;
	LoginTask(SettingDetailActivity activity, String username, String password) {
		this.activity = activity;
		this.username =username;
		this.password = password;
	}

	@Override
	public final int load(Context paramContext)
	{
		RemoteUserService localRemoteUserService = RemoteUserService.getInstance();
		LoginResult localLoginResult = localRemoteUserService.login(this.username, this.password, paramContext);
		putResult("UserResult", localLoginResult);
		// Only result code 1 leads to binding this device (its activation token) to the account.
		// The bind reply (a JSONObject, or null) is stored under the key "bulidResult", spelled as
		// it stands.
		if (1 == localLoginResult.getResultCode())
		{
			putResult("bulidResult", localRemoteUserService.bindMachine(this.username, String.valueOf(AppActiveUtil.getToken(this.activity.appContext)), this.activity));
		}
		return 0;
	}
}
