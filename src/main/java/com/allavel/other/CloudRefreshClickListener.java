/*
 * Forwards each click to refreshCloudUserList on the activity; the listener keeps only that
 * activity reference.
 */
package com.allavel.other;

import android.view.View;

final class CloudRefreshClickListener implements View.OnClickListener {
	final SettingDetailActivity activity;
	CloudRefreshClickListener(SettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView)
	{
		this.activity.refreshCloudUserList();
	}
}
