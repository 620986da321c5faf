/*
 * Background thread for one vote. Without a network it shows the network_problem string as a
 * toast. Otherwise it queues VoteSuccessRunnable on the UI thread and then requests the vote URL
 * with the current asset id filled in. The UI update is queued before the request and does not
 * wait for it.
 */
package com.allavel.vodapp4tv;

import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;

final class VoteThread2 extends Thread {
	final VoteClickListener owner;
	final TextView textView;

	VoteThread2(VoteClickListener voteclicklistener, TextView textview) {
		super();
		owner = voteclicklistener;
		textView = textview;
	}

	public final void run() {
		try {
			if (!NetworkUtil.isNetworkAvailable(
					owner.activity.getApplication())) {
				owner.activity
						.showToast(owner.activity.context.getResources()
								.getString(R.string.network_problem));
		        } else {
		          Runnable localRunnable = new VoteSuccessRunnable(this);
		          owner.activity.runOnUiThread(localRunnable);
		          String apiUrl = ApiUrls.voteUrl;
		          apiUrl = CommonUtil.replaceAllLiteral(apiUrl, "{videoid}", "" + owner.activity.currentAsset.getId());
		          // The response text is not used, and any exception thrown in run is caught and
		          // dropped.
		          HttpHelper.getText(owner.activity.context, apiUrl);
	        }
		} catch (Exception localException) {}
	}
}
