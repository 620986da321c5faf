package com.allavel.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.allavel.account.model.LoginResult;
import com.allavel.common.AppSettings;
import com.allavel.common.async.AsyncCallback;
import com.allavel.common.service.FavoriteService;

import java.util.Map;

import org.json.JSONObject;

/**
 * Result of LoginTask. Result code 1: stores the account as the shared cloud user, with the VIP
 * end time of the bind reply when there is one (a user without a running VIP term is marked
 * logged in, login status 1), and sends message 4 (account settings); otherwise
 * message 0 with the result's message.
 */
final class LoginCallback extends AsyncCallback {
	final LoginActivity owner;

	LoginCallback(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Context context, Map<String, Object> map) {
		LoginResult result = (LoginResult) map.get("UserResult");
		Message msg = owner.handler.obtainMessage();
		if (result.getResultCode() != 1) {
			msg.what = 0;
			msg.obj = result.getMessage();
			msg.sendToTarget();
			return;
		}
		JSONObject bindResult = (JSONObject) map.get("bulidResult");
		if (bindResult != null) {
			AppSettings.setVipEndTime(owner.activity, bindResult.optLong("vipendtime", 0));
		}
		// logged in without a running VIP term, as the account page's login marks it
		long vipEndTime = AppSettings.getVipEndTime(owner.activity);
		if (vipEndTime == 0 || vipEndTime <= System.currentTimeMillis()) {
			AppSettings.setLoginStatus(owner.activity, 1);
		}
		SharedPreferences.Editor history = owner.getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE).edit();
		history.putString("his_username", owner.userName);
		history.remove("his_password");
		history.commit();
		AppSettings.setCloudShareUsername(owner.activity, owner.userName);
		AppSettings.setCloudShareEnabled(owner.activity, true);
		FavoriteService.getInstance().refreshPending = true;
		FavoriteService.getInstance().enabled = true;
		msg.what = 4;
		msg.sendToTarget();
	}
}
