/*
 * Loads this device's VIP accounts in the background. The activation token is read and passed as a
 * string to ContentApi.getVipUsers, and the returned list replaces the activity's cloudUserList. A
 * CloudUserAdapter over that list is stored under "cloudUserAdapter" for the callback, and load
 * returns 0.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.common.AppActiveUtil;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

final class CloudUserLoadTask extends AsyncLoadTask {
	final SettingDetailActivity activity;
	CloudUserLoadTask(SettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int load(Context paramContext)
			throws Exception {
		long l = AppActiveUtil.getToken(this.activity.getApplication());
		this.activity.cloudUserList = ContentApi.getVipUsers(this.activity.getApplication(),
				StringUtil.valueOrDefault(Long.valueOf(l), ""));
		putResult("cloudUserAdapter", this.activity.new CloudUserAdapter(this.activity,
				R.layout.cloud_manager_row, this.activity.cloudUserList));

		return 0;
	}
}
