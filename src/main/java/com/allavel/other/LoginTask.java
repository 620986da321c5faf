package com.allavel.other;

import android.content.Context;

import com.allavel.account.model.LoginResult;
import com.allavel.account.model.RemoteUserService;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.util.CommonUtil;

/**
 * Runs off the UI thread and logs in with the given credentials, storing the result under
 * "UserResult".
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
		// Only result code 1 leads to a second login, which uses the encoded device id as the
		// password. That second result is stored under the key "bulidResult", spelled as it
		// stands.
		if (1 == localLoginResult.getResultCode())
		{
			putResult("bulidResult", localRemoteUserService.login(this.username, CommonUtil.getEncodedDeviceId(this.activity.appContext), this.activity.appContext));
		}
		return 0;
	}
}
