/*
 * Worker thread that sends one vote: with a network available it first posts VoteUiUpdater to the
 * UI thread, then requests the vote url with the current video's id in place of {videoid}.
 */
package com.allavel.vodapp4tv;

import android.widget.TextView;

import com.allavel.common.HttpHelper;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;

final class VoteThread3 extends Thread {
	final VoteClickListener2 listener;
    final TextView textView;

	VoteThread3 (VoteClickListener2 voteClickListener, TextView textView1) {
		listener = voteClickListener;
		textView = textView1;
	}

	public final void run()
	{
		try {
			if (NetworkUtil.isNetworkAvailable(listener.activity.getApplication())) {
				listener.activity.runOnUiThread(new VoteUiUpdater(this));
				String voteUrl = CommonUtil.replaceAllLiteral(ApiUrls.voteUrl, "{videoid}", new StringBuilder().append(listener.activity.currentAsset.getId()).toString());
				// The response is not read; VoteUiUpdater records the vote whether or not this
				// request succeeds.
				HttpHelper.getText(listener.activity.context, voteUrl);
				return;
			}
			listener.activity.showMessage(listener.activity.context.getResources().getString(R.string.network_problem));
		} catch (Exception exception) {}
	}
}
