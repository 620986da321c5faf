/*
 * Reports a failed play-dialog load: it logs the stack trace, then shows a long toast through the
 * owning listener's activity, asking the user to pick another video source.
 */
package com.allavel.newindex.activity;

import android.content.Context;
import android.widget.Toast;

import com.allavel.common.async.AsyncErrorCallback;

/**
 * Error callback of the play dialog of the play button.
 */
final class PlayErrorCallback extends AsyncErrorCallback {
	final PlayClickListener owner;

	PlayErrorCallback(PlayClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onError(Context context, Exception e) {
		e.printStackTrace();
		Toast.makeText(owner.activity.activity2, "无法获取视频,请尝试选择其他视频来源", Toast.LENGTH_LONG).show();
	}
}
