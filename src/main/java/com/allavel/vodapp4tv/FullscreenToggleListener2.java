/*
 * Flips the activity's fullScreenFlag on each click. It swaps the button icon and, when a video
 * view exists, applies the video scale that matches the new mode. During playback it also
 * reschedules the auto-hide of the controls.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class FullscreenToggleListener2 implements View.OnClickListener {
    FullscreenToggleListener2(KSNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isPlaying){
        	activity.scheduleHideControls();
        }
        
        // After the flip, full screen shows the default-screen icon, which is the mode the next
        // click switches to.
        activity.fullScreenFlag = !activity.fullScreenFlag;
    	//update resource icon
    	if(activity.fullScreenFlag){
    		activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_defaultscreen_bg);
    	}else{
    		activity.fullscreenButton.setImageResource(R.drawable.videoplayer_controller_fullscreen_bg);
    	}

        if(activity.fullScreenFlag){//full
        	if (activity.videoView != null) {
        		KSNewsActivity.applyVideoScale(activity, true);               
            }
        }else{
        	if (activity.videoView != null) {
        		KSNewsActivity.applyVideoScale(activity, false); 
            }        		
        }
    }

    final KSNewsActivity activity;
}
