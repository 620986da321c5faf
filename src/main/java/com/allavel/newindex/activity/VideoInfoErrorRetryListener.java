/*
 * Dialog button of the video-info error callback: through that callback it starts the activity's
 * fetchVideoInfo again, whatever button index arrives.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

/**
 * Loads the asset again.
 */
final class VideoInfoErrorRetryListener implements DialogInterface.OnClickListener {
	final VideoInfoErrorCallback parent;

	VideoInfoErrorRetryListener(VideoInfoErrorCallback parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.fetchVideoInfo();
	}
}
