/*
 * Handles a click on one channel item in the channel strip. A click on the item that already has
 * focus, or any click before a channel has been focused, does nothing. Otherwise it logs an
 * analytics event and returns the previous focusTarget to its default text colours and background.
 * It then makes the clicked view the selected focusTarget with white text, stores the channel
 * index and its ShortHint on the activity, and asks KSNewsActivity to load that channel's
 * background image and special page.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

import com.allavel.common.model.ShortHint;
import com.umeng.analytics.MobclickAgent;

final class ChannelClickListener2 implements View.OnClickListener {
    /**
     * The handler is used only to reach its activity. The index is the channel's position in the
     * list sent with CHANNEL_INIT, which PlayerStateHandler also sets as the view id.
     */
    ChannelClickListener2(PlayerStateHandler h, int i, ShortHint sh) {
        this.activity = h.activity;
        this.index = i;
    	this.asset = sh;
    }

    @Override
    public final void onClick(View v) {

    	// focusTarget is null until CHANNEL_INIT has selected a channel view, so clicks are
    	// ignored before then.
    	if(activity.focusTarget == null || activity.focusTarget.equals(v)){
    		return;
    	}else {
    		// The analytics call is wrapped so that a failure there cannot stop the channel switch
    		// below.
    		try {
    			MobclickAgent.onEvent(activity.context, "ksnews_channel_click", index+"");
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		TextView currentTopicTitle = (TextView) activity.focusTarget.findViewById(R.id.title_tv);
    		TextView currentTopicTime = (TextView) activity.focusTarget.findViewById(R.id.time_tv);
    		if(activity.focusTarget != null){
    			if(currentTopicTitle != null)
    				currentTopicTitle.setTextColor(activity.getResources().getColor(R.color.ksnews_tvcolor_default));
    			if(currentTopicTime != null)
    				currentTopicTime.setTextColor(activity.getResources().getColor(R.color.ksnews_tvcolor_default));
    			activity.focusTarget.setSelected(false);
    			activity.focusTarget.setBackgroundResource(R.drawable.kanba_gallery_item2_bg);
    		}
    		
    		// Set before the new page loads; RealUrlCallback2 clears it once a play URL has
    		// resolved.
    		activity.useRefererFetch = true; 
    		activity.channelIndex = index; 	        	
    		activity.unusedIndex = activity.channelIndex;
    		activity.currentSpecial = asset;                       
    		activity.focusTarget = v;
    		activity.focusTarget.setSelected(true);	        	
    		
    		currentTopicTitle = (TextView) activity.focusTarget.findViewById(R.id.title_tv); 
    		currentTopicTime = (TextView) activity.focusTarget.findViewById(R.id.time_tv); 
    		if(currentTopicTitle != null)
    			currentTopicTitle.setTextColor(activity.getResources().getColor(R.color.white));
    		if(currentTopicTime != null)
    			currentTopicTime.setTextColor(activity.getResources().getColor(R.color.white));

    		activity.focusTarget.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kanba_gallery_item_bg));
	      
		    KSNewsActivity.loadBackgroundImage(activity, activity.currentSpecial.getImageUrl());
		    // The id goes in as a string, with the same third argument that CHANNEL_INIT passes
		    // for its first load.
		    KSNewsActivity.loadSpecialPage(activity, activity.currentSpecial.getId()+"", true);
    	}
    }
    
    final KSNewsActivity activity;
    final int index;
    final ShortHint asset;
}
