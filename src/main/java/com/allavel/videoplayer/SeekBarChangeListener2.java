/*
 * Seek bar listener of VideoPlayerV4Activity. It seeks on user drags and stops handler4's message
 * 0 while doing so. While the thumb is held, messages 0 and 1 are removed; on release, message 1
 * is posted after 5000 ms.
 */
package com.allavel.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allavel.vodapp4tv.R;

final class SeekBarChangeListener2 implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerV4Activity activity;
    
    
    SeekBarChangeListener2(final VideoPlayerV4Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Changes with fromUser false, such as those set by code, are ignored, so they never
        // trigger a seek.
        if (fromUser) {
        	this.activity.handler4.removeMessages(0);
        	
        	// The buffering notice appears only with showSeries, and only while the video plays
        	// and the panel is hidden.
        	if (this.activity.showSeries) {
        		final LinearLayout linearLayout = (LinearLayout)this.activity.findViewById(R.id.loading_progress_middle);
	            if (linearLayout != null && this.activity.videoView.isPlaying() && linearLayout.getVisibility() == View.GONE) {
	                linearLayout.setVisibility(View.VISIBLE);
	                final TextView textView = (TextView)this.activity.findViewById(R.id.request_resourcename);
	                if (textView != null) {
	                    textView.setText((CharSequence)"\u7f13\u51b2 ...");
	                }
	            }
        	}  
        	this.activity.showControls();
            this.activity.seekBar.requestFocus();
            // progress is passed to seekTo as a position without any scaling.
            this.activity.videoView.seekTo(progress);
        }
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    	this.activity.handler4.removeMessages(0);
        this.activity.handler4.removeMessages(1);
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    	this.activity.handler4.sendEmptyMessageDelayed(1, 5000L);
    }
}
