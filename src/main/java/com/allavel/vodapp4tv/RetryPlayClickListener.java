/*
 * Refresh-button handler after a failed topic load: hides the button and restarts the topic loader
 * for the current channel.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryPlayClickListener implements View.OnClickListener {

	final PlaybackHandler3 handler;
		
	RetryPlayClickListener (PlaybackHandler3 playbackhandler) {
		handler = playbackhandler;
	}
	
	public final void onClick(View view) {
		view.setVisibility(View.GONE);	
		WorldCupActivity.startSpecialTopicLoader(handler.activity, handler.activity.pageLoader.getContentId(), true);
	}
	
}
