/*
 * Runs on the UI thread after a vote is sent: stores the voted flag under the same channel_video
 * key that VoteClickListener2 checks, plays the applaud animation and shows the new like count.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class VoteUiUpdater implements Runnable {
	final VoteThread3 voteTask;

	VoteUiUpdater (VoteThread3 voteThread) {
		voteTask = voteThread;
	}


	public final void run()
	{
		SharedPreferences sharedpreferences = voteTask.listener.activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", Context.MODE_PRIVATE);
		// commit writes the flag synchronously, so a later click on the same pair finds it set.
		sharedpreferences.edit().putBoolean((new StringBuilder()).append(voteTask.listener.activity.pageLoader.getId()).append("_").append(voteTask.listener.activity.currentAsset.getId()).toString(), true).commit();
        Animation animation = AnimationUtils.loadAnimation(voteTask.listener.activity.getApplicationContext(), R.anim.applaud_animation);
        View view = voteTask.listener.activity.findViewById(R.id.applaud);
        if (view != null)
        {
            // 0 is View.VISIBLE; HideViewRunnable2 hides the view again after 1000 ms, posted
            // through a Handler on this UI thread.
            view.setVisibility(0);
            view.startAnimation(animation);
            (new Handler()).postDelayed(new HideViewRunnable2(this, view), 1000L);
        }
        if (voteTask.listener.activity.currentAsset != null && voteTask.textView != null)
        {
            // Shows the asset's stored count plus one, e.g. 17 becomes 18, without reloading it.
            voteTask.textView.setText((new StringBuilder()).append(1 + voteTask.listener.activity.currentAsset.getGoodVote()).toString());
            voteTask.textView.setVisibility(View.VISIBLE);
        }
	}
}
