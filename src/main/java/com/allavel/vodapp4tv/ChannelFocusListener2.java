/*
 * Recolors a channel tab's title as focus moves: white while focused, the default color once focus
 * leaves.
 */
package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.TextView;

final class ChannelFocusListener2 implements View.OnFocusChangeListener {
	final PlaybackHandler3 handler;
	final TextView titleView;  
	
	ChannelFocusListener2 (PlaybackHandler3 playbackhandler, TextView titleView1) {
		handler = playbackhandler;
		titleView = titleView1;
	}  
	
	public final void onFocusChange(View view, boolean hasFocus)
	{
		// The selected tab is skipped, so its title keeps the white it got when it was selected.
		if (handler.activity.fallbackFocusView == null || ! view.equals(handler.activity.fallbackFocusView)) {
			if (hasFocus) {
				if (titleView != null) {
					titleView.setTextColor(handler.activity.getResources().getColor(R.color.white));	
				}
			
			} else {
				if (titleView != null) {
					titleView.setTextColor(handler.activity.getResources().getColor(R.color.ksnews_tvcolor_default));  
				}
			}
		}
	}
}
