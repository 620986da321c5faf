/*
 * Dialog button of the video-info error callback: it reaches the activity through that callback
 * and finishes it, whatever button index arrives.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

/**
 * Leaves the detail screen.
 */
final class VideoInfoErrorGoBackListener implements DialogInterface.OnClickListener {
	final VideoInfoErrorCallback parent;

	VideoInfoErrorGoBackListener(VideoInfoErrorCallback parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.finish();
	}
}
