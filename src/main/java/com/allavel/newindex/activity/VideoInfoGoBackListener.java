/*
 * Dialog button of the video-info callback: it finishes the activity that callback holds,
 * regardless of the button index passed in.
 */
package com.allavel.newindex.activity;

import android.content.DialogInterface;

/**
 * Leaves the detail screen.
 */
final class VideoInfoGoBackListener implements DialogInterface.OnClickListener {
	final VideoInfoCallback parent;

	VideoInfoGoBackListener(VideoInfoCallback parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.finish();
	}
}
