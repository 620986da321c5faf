/*
 * Handles the like button: if this channel and video pair has not been voted on yet, starts
 * VoteThread3 to send the vote; otherwise shows an already-voted message.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

final class VoteClickListener2 implements OnClickListener {
	final WorldCupActivity activity;

	VoteClickListener2 (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;
	}

	public final void onClick(View view)
	{
		TextView textView = (TextView) activity.findViewById(R.id.zan_total_tv);
		//点赞     
		if (activity.pageLoader != null && activity.currentAsset != null) {
			SharedPreferences preferences = activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", Context.MODE_PRIVATE);

			// The flag key joins the channel id and the video id, e.g. channel 5 and video 42 give
			// "5_42"; VoteUiUpdater writes the same key.
			boolean voted = preferences.getBoolean(activity.pageLoader.getId() + "_" + activity.currentAsset.getId(), false);
			if (voted) {
				activity.showMessage("您已经投过票了");  
			} else {
				VoteThread3 voteThread = new VoteThread3(this, textView);
				voteThread.start(); 
			}
		}    	
	}	
}
