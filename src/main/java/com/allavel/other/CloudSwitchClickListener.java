/*
 * onClick runs on the UI thread, so runOnUiThread executes CloudSwitchRunnable at once. Only after
 * that is cloud sharing stored as disabled in AppSettings.
 */
package com.allavel.other;

import android.view.View;

import com.allavel.common.AppSettings;

final class CloudSwitchClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	CloudSwitchClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView)
	{
		this.activity.runOnUiThread(new CloudSwitchRunnable(this));
		AppSettings.setCloudShareEnabled(this.activity, false);
	}
}
