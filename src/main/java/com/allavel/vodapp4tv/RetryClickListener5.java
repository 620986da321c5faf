/*
 * Click handler of the refresh button shown after a failed list load: hides the button and reloads
 * the play list.
 */
package com.allavel.vodapp4tv;

import android.view.View;

final class RetryClickListener5 implements View.OnClickListener {
	final PlaybackHandler3 handler;
	
	RetryClickListener5 (PlaybackHandler3 playbackhandler) {
		handler = playbackhandler;
	}
	
	public final void onClick(View view) {
		view.setVisibility(View.GONE);
				
		handler.activity.loadPlayList();
	}
}
