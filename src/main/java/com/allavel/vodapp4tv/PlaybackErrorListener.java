/*
 * On a player error, shows a tip, counts the failure in loadRetryCount, and then opens the error
 * dialog or skips to the next item.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final KSNewsActivity activity;

	PlaybackErrorListener(final KSNewsActivity a) {
		this.activity = a;
	}

	public final boolean onError(final MediaPlayer _mp, final int _what,
			final int _extra) {
		Logger.info("KSNewsActivity", "setOnErrorListener" + "--");
		activity.showTip("播放出错");
		activity.loadRetryCount = (1 + activity.loadRetryCount);
		// With pageIndex 3, the third error opens the dialog. With pageIndex 0, every error skips
		// ahead.
		if (activity.pageIndex > 0 && activity.loadRetryCount >= activity.pageIndex) {
			activity.showErrorDialog();
		} else {
			activity.playNextItem();
		}
		return false;
	}
}
