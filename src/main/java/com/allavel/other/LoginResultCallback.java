/*
 * Handles the outcome of an asynchronous login on the settings screen. When the result code is 1,
 * it reads an optional device-bind JSON result to store the VIP end time and show a toast. It then
 * saves the username to login history, turns on cloud sharing and favorites syncing, closes the
 * login dialog and updates the screen's username text, VIP badge and logout row. Any other code
 * shows the server's message instead.
 */
package com.allavel.other;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.async.AsyncCallback;
import com.allavel.common.service.FavoriteService;
import com.allavel.account.model.LoginResult;
import com.allavel.vodapp4tv.R;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the credentials and the open login dialog so the callback can save history and close the
 * dialog once the result arrives.
 */
final class LoginResultCallback extends AsyncCallback {
	final SettingDetailActivity activity;
	final String username;
	final String password;
	final Dialog dialog;

	LoginResultCallback(SettingDetailActivity activity, String username,
			String password, Dialog dialog) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.dialog = dialog;
	}

	@Override
	public void onResult(Context context, Map<String, Object> map) {
		int ret;
		LoginResult result = (LoginResult) map.get("UserResult");
		ret = result.getResultCode();
		if (ret == 1) {

			JSONObject resultJsonObject = (JSONObject) map.get("bulidResult");
			Logger.log("SettingDetailActivity", "resultJsonObject="
					+ resultJsonObject);
			if (resultJsonObject != null) {
				try {

					Long vipEndtime = 0L;
					int status = resultJsonObject.getInt("status");
					// Statuses 0 and 2 append a device-bound suffix to the server message, while
					// every other status shows a plain success toast; all statuses store the VIP
					// end time.
					switch (status) {
					case 2:
					case 0:
						vipEndtime = resultJsonObject.getLong("vipendtime");
						AppSettings.setVipEndTime(activity.context,
								vipEndtime);
						Toast.makeText(
								activity.context,
								result.getMessage() + "并已与云设备绑定",
								Toast.LENGTH_LONG).show();
						break;
					default:
						AppSettings.setVipEndTime(activity.context,
								resultJsonObject.getLong("vipendtime"));
						Toast.makeText(activity.context, "登陆成功",
								Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Logger.log("SettingDetailActivity",
						"bindManchine failed but login success");
				Toast.makeText(activity.context, "登陆成功", Toast.LENGTH_LONG)
						.show();
			}

			SharedPreferences preservice = activity.context
					.getSharedPreferences("KuaiShouUserServiceHistory",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preservice.edit();
			edit.putString("his_username", username);
			// Only the username is kept in history, so any previously stored password is deleted.
			edit.remove("his_password");
			edit.commit();

			AppSettings.setCloudShareUsername(activity.getApplication(),
					username);
			AppSettings.setCloudShareEnabled(activity.getApplication(), true);
			FavoriteService fs = FavoriteService.getInstance();
			fs.refreshPending = true;
			fs = FavoriteService.getInstance();
			fs.enabled = true;

			dialog.dismiss();

			Long nowTime = new Date().getTime();
			ImageView vipImage = (ImageView) activity
					.findViewById(R.id.vip);
			Long vipEndtime = AppSettings
					.getVipEndTime(activity.getApplication());
			TextView username2 = (TextView) activity
					.findViewById(R.id.setting_cloudshare_username);
			// Each view lookup can return null when the current layout lacks it, so each one is
			// checked before use.
			if (username2 != null) {
				username2.setText(username);
			}
			if (vipImage != null) {
				// The stored end time may be left over from an earlier login if this one stored
				// none; for example, 0 or a time already past sets login status 1 instead of
				// showing the badge.
				if (vipEndtime != 0 && vipEndtime > nowTime) {

					vipImage.setVisibility(View.VISIBLE);
				} else {
					AppSettings
							.setLoginStatus(activity.getApplication(), 1);
				}

			}

			RelativeLayout logoutuser = (RelativeLayout) activity
					.findViewById(R.id.setting_logoutuser_rl);
			if (logoutuser != null) {
				logoutuser.setVisibility(View.VISIBLE);
			}
		} else {
			Logger.log("SettingDetailActivity", "failed");
			Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
