/*
 * Runs in the background for a delete request. It takes the account at the clicked position in
 * cloudUserList and sends its username, with the encoded device id, to ContentApi.getUserStatus.
 * The integer reply is stored under "result", which CloudUserRemoveCallback treats as success when
 * 0; load itself returns 0.
 */
package com.allavel.other;

import android.content.Context;

import com.allavel.account.model.LoginAccount;
import com.allavel.common.async.AsyncLoadTask;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.util.CommonUtil;

final class CloudUserRemoveTask extends AsyncLoadTask {
	final CloudUserItemClickListener owner;
	final int position;
	CloudUserRemoveTask(CloudUserItemClickListener paramCloudUserItemClickListener, int paramInt) {
		this.owner = paramCloudUserItemClickListener;
		this.position = paramInt;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final int load(Context paramContext)
			throws Exception {
		String str = CommonUtil.getEncodedDeviceId(this.owner.activity.getApplication());
		LoginAccount localLoginAccount = (LoginAccount)this.owner.activity.cloudUserList.get(this.position);
		putResult("result", Integer.valueOf(ContentApi.getUserStatus(this.owner.activity.getApplication(), str, localLoginAccount.getUsername())));
		return 0;
	}
}
