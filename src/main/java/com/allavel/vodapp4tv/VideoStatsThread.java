/*
 * Records a view of the current video on a background thread. If the network is unavailable, it
 * shows a tip and stops. Otherwise it posts VideoStatsUiTask to the UI thread, then requests the
 * stats URL with the video id filled in. It discards the response and swallows any exception.
 */
package com.allavel.vodapp4tv;

import android.widget.TextView;

import com.allavel.common.util.NetworkUtil;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.HttpHelper;

final class VideoStatsThread extends Thread
{
	final VideoStatsTrigger holder;
	final TextView textView;

	VideoStatsThread(final VideoStatsTrigger a, final TextView view)
	{
		holder = a;
		textView = view;
	}

	public final void run()
	{
		try
		{
			if (!NetworkUtil.isNetworkAvailable(holder.activity.getApplication()))
			{
				holder.activity.showTip(holder.activity.context.getResources().getString(R.string.network_problem));
				return;
			}
			holder.activity.runOnUiThread(new VideoStatsUiTask(this));

			String videoStatsURL = CommonUtil.replaceAllLiteral(TwoCodeData.VIDEO_STATS_URL,
				"{videoid}", "" + holder.activity.currentAsset.getId());

			HttpHelper.getText(holder.activity.context, videoStatsURL);
		}
		catch (Exception exception)
		{
		}
	}
}
