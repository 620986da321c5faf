/*
 * Steps playback back by one. Inside the current playList it resets videoView and restarts at the
 * previous index. At the first index of a series it releases the player and calls playPrevious.
 * The one exception is an asset that is not type 12 and already at idx 1, which gets a toast
 * instead.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.Toast;

import com.allavel.common.Logger;

final class PreviousEpisodeClickListener implements View.OnClickListener {
    final VideoPlayer4AliActivity activity;
    
    
    PreviousEpisodeClickListener(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
    	Logger.debug(this.activity.logTag2, "click Previous on position " + this.activity.playIndex);
        // Example: playIndex 2 becomes 1 before startPlayback(1). reset precedes the restart so
        // the old stream is dropped first.
        if (activity.playIndex - 1 >= 0) {
            this.activity.videoView.reset();
            --this.activity.playIndex;
            this.activity.startPlayback(activity.playIndex);
        }
        else if (this.activity.playIndex <= 0) {
        	// Without hasSeries, a click at index 0 does nothing.
        	if (activity.hasSeries) {
        		// Type 12 assets skip the first-episode check and always call playPrevious.
        		if (activity.currentAsset2.getAssetType() != 12) {
	        		if (activity.currentAsset2.getIdx() > 1) {
	        			this.activity.videoView.release();
	        		    this.activity.playPrevious();
		        	} else {
		        		Toast.makeText(activity.activityContext, "已至第1集", Toast.LENGTH_SHORT).show();
		        	}
        		} else {
		        		this.activity.videoView.release();
		        		this.activity.playPrevious();	        		
        		}
        	}
        }
        else {
            activity.playIndex = 0;
            this.activity.videoView.reset();
            this.activity.startPlayback(0);
        }
    }
}
