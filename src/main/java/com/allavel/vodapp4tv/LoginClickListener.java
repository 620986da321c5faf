package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.other.SettingDetailActivity;

/**
 * Without a bound cloud user, opens the cloud share explanation page where the user binds one.
 */
final class LoginClickListener implements View.OnClickListener {
	final CloudPushActivity activity;

	LoginClickListener(CloudPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent cloudshareIntent = new Intent();
		cloudshareIntent.setClass(activity, SettingDetailActivity.class);
		// select_setting picks the page SettingDetailActivity opens, here the cloud share
		// explanation.
		cloudshareIntent.putExtra("select_setting", "cloudshare_explain");
		activity.startActivity(cloudshareIntent);
	}
}
