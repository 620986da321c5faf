/*
 * On a playback error it shows a toast and adds one to retryCount. Once pendingSeek is positive
 * and retryCount has reached it, an error dialog replaces skipping ahead; otherwise playNext runs.
 * Example: starting from 0 with pendingSeek 3, two errors skip ahead and the third opens the
 * dialog.
 */
package com.allavel.kanba4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener{
	final KanbaNewActivity activity;
	PlayerErrorListener(KanbaNewActivity _activity){
		activity = _activity;
	}
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug("KanbaNewActivity", "setOnErrorListener--");
		//播放出错
		activity.showToast("播放出错");
		activity.retryCount ++;
		if(activity.pendingSeek > 0 && activity.retryCount >= activity.pendingSeek){
			//播放错误
			activity.showErrorDialog();
		}else{
			//播放下一个节目
			activity.playNext();
		}
		return false;
	}
}
