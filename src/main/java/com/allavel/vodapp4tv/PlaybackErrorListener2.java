/*
 * On a media player error, shows an error message and advances to the next item.
 */
package com.allavel.vodapp4tv;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class PlaybackErrorListener2 implements MediaPlayer.OnErrorListener {
	final WorldCupActivity activity;

	PlaybackErrorListener2 (WorldCupActivity worldCupActivity) {
		activity = worldCupActivity;  
	}

	public final boolean onError(MediaPlayer mediaplayer, int i, int j)
	{
		Logger.debug("WorldCupActivity", "setOnErrorListener--");   
		activity.showMessage("播放出错");
		activity.playNext();
		// Returning false lets the media player also deliver a completion callback.
		return false;
	}	
}
