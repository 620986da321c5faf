/*
 * On playback completion, hides the VideoView's media controller if one is set, then calls the
 * view's completionListener with the view's own mediaPlayer rather than the callback argument.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class CompletionListener2 implements MediaPlayer.OnCompletionListener {
	final VideoView v;
	
	CompletionListener2(VideoView v) {
		this.v = v;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		Logger.info(v.logTag, "OnCompletion ");
		if (v.mediaController != null) {
			v.mediaController.hide();
		}
		if (v.completionListener != null) {
			v.completionListener.onCompletion(v.mediaPlayer);
		}
	}
}
