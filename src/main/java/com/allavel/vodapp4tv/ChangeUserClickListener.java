/*
 * Opens SettingDetailActivity on the cloud-share explanation page, or on the username page when
 * cloud share is on and a username is given.
 */
package com.allavel.vodapp4tv;

import android.content.Intent;
import android.view.View;

import com.allavel.common.AppSettings;
import com.allavel.other.SettingDetailActivity;

/**
 * Opens the cloud share settings: the account page when a cloud user is bound, otherwise the
 * explanation page.
 */
final class ChangeUserClickListener implements View.OnClickListener {
	final CloudPushActivity activity;
	final String username;

	ChangeUserClickListener(CloudPushActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public final void onClick(View view) {
		Intent cloudshareIntent = new Intent();
		cloudshareIntent.setClass(activity, SettingDetailActivity.class);
		cloudshareIntent.putExtra("select_setting", "cloudshare_explain");
		// The second putExtra replaces the first value under the same key. Example: with cloud
		// share on and a username of "  ", trim leaves an empty string, so the explanation page
		// opens.
		if (AppSettings.isCloudShareEnabled(activity.getApplication())
				&& username != null && username.trim().length() > 0) {
			cloudshareIntent.putExtra("select_setting", "cloudshare_username");
		}
		activity.startActivity(cloudshareIntent);
	}
}
