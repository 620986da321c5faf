/*
 * Runs on the UI thread after VoteThread2 posts it and shows the vote's result. It stores the vote
 * under the same sourceId_assetId key that VoteClickListener checks. It then plays the applaud
 * animation, hides that view one second later, and shows the asset's vote count plus one.
 */
package com.allavel.vodapp4tv;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

final class VoteSuccessRunnable implements Runnable {
	final VoteThread2 owner;

	VoteSuccessRunnable(VoteThread2 voteThread2) {
        owner = voteThread2;
    }

	public final void run() {
        SharedPreferences localSharedPreferences = owner.owner.activity.getSharedPreferences("com.allavel.kanba4tv.KSNewsActivity_vote", 0);
        String str = "" + owner.owner.activity.assetSource.getId() + "_" + owner.owner.activity.currentAsset.getId();
        // Storing true here is what makes VoteClickListener refuse a later vote for this asset.
        localSharedPreferences.edit().putBoolean(str, true).commit();
        Animation localAnimation = AnimationUtils.loadAnimation(owner.owner.activity.getApplicationContext(), R.anim.applaud_animation);
        View localView = owner.owner.activity.findViewById(R.id.applaud);
        if (localView != null) {
          localView.setVisibility(0);
          localView.startAnimation(localAnimation);
          Handler localHandler = new Handler();
          // The Handler is created on the UI thread, so HideViewRunnable runs there and sets the
          // view to GONE after 1000 ms.
          HideViewRunnable localHideViewRunnable = new HideViewRunnable(this, localView);
          localHandler.postDelayed(localHideViewRunnable, 1000L);
        }
        if ((owner.owner.activity.currentAsset != null) && (owner.textView != null))
        {
          TextView localTextView1 = owner.textView;
          // The shown count is the asset's stored goodVote plus one, so 12 is shown as 13; the
          // asset object itself is left unchanged.
          String str2 = "" + (1 + owner.owner.activity.currentAsset.getGoodVote());
          localTextView1.setText(str2);
          localTextView1.setVisibility(0);
        }
    }
}
