/*
 * Handles the prepared event for a VideoView: marks it prepared, notifies the view's
 * preparedListener, enables the controller, copies the video size from the player, then applies
 * any pending seek and start request.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class PreparedListener3 implements MediaPlayer.OnPreparedListener {
	final VideoView v;
	
	PreparedListener3(VideoView v) {
		this.v = v;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		v.prepared = true;
		if (v.preparedListener != null) {
			v.preparedListener.onPrepared(v.mediaPlayer);
		}
		if (v.mediaController != null) {
			v.mediaController.setEnabled(true);
		}
		v.videoWidth = mp.getVideoWidth();
		v.videoHeight = mp.getVideoHeight();
		
		Logger.debug(v.logTag, "mSeekWhenPrepared: "+v.seekWhenPrepared +", mStartWhenPrepared: "+v.startRequested);
		Logger.debug(v.logTag, "mVideoWidth: "+v.videoWidth +", mVideoHeight: "+v.videoHeight);
		Logger.debug(v.logTag, "mSurfaceWidth: "+v.surfaceWidth +", mSurfaceHeight: "+v.surfaceHeight);
		
		// Both branches apply a pending seek, then a pending start; only with a known non-zero
		// size can a paused video that has already advanced pin the controller open.
		if (v.videoWidth != 0 && v.videoHeight != 0) {
				if (v.seekWhenPrepared != 0) {
					v.mediaPlayer.seekTo(v.seekWhenPrepared);
					// Cleared after use so the stored seek is applied once per prepare.
					v.seekWhenPrepared = 0;
				}
				
				if (v.startRequested) {
					v.mediaPlayer.start();
					v.startRequested = false;
				} else if (!v.isPlaying() && (v.seekWhenPrepared != 0 || v.getCurrentPosition() > 0)) {
					if (v.mediaController != null) {
						// Show the media controls when we're paused into a video and make 'em stick.
						v.mediaController.show(0);
					}
				}
		} else {
			if (v.seekWhenPrepared != 0) {
				v.mediaPlayer.seekTo(v.seekWhenPrepared);
				v.seekWhenPrepared = 0;
			}
			
			if (v.startRequested) {
				v.mediaPlayer.start();
				v.startRequested = false;
			}
		}
	}
}
