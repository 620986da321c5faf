/*
 * Steps backwards through playback. It first moves to the previous section of the current item's
 * playSources. Only on the first section does it move to the previous list row, reset the video
 * view and play that row from section 0. At the top of the list it just shows a tip, and every
 * click reschedules the hiding of the controls.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.model.VideoAsset;

final class PreviousClickListener2 implements View.OnClickListener {
	
    PreviousClickListener2(KSNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
       	boolean isPlayNext = true;
        
        //play previous part of the current item
        if(activity.currentPlayIndex - 1 >= 0 && activity.currentPlayIndex < activity.playSources.size()){
        	isPlayNext = false;
        	--activity.currentPlayIndex;
        	activity.playIndex(activity.currentPlayIndex);
        }
        
        //play previous list record
    	if(isPlayNext){
    		// Moving to another row sets useRefererFetch, which RealUrlCallback2 clears once a URL
    		// resolves.
    		activity.useRefererFetch = true;
    		if(activity.currentItem - 1 >= 0 && activity.currentItem < activity.listView.getAdapter().getCount()){
    			activity.showTip("即将播放上一个视频");
    			--activity.currentItem;
    			activity.currentAsset = (VideoAsset) activity.listView.getAdapter().getItem(activity.currentItem);    
    			activity.videoView.reset();
    			activity.playIndex(0);
    		}else{
    			activity.showTip("当前已是第一个视频");
    		}
    		
    	}
     	
		//if control bar already displaying, delay the hiding event
    	activity.scheduleHideControls();
    }

    final KSNewsActivity activity;
}
