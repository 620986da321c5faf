/*
 * Dialog button of the video-info callback: through that callback it calls the activity's
 * fetchVideoInfo again, ignoring the button index.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

/**
 * Loads the asset again.
 */
final class VideoInfoRetryListener implements DialogInterface.OnClickListener {
	final VideoInfoCallback parent;

	VideoInfoRetryListener(VideoInfoCallback parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.fetchVideoInfo();
	}
}
