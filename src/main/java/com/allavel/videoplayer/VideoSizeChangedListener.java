/*
 * Keeps a VideoView's stored video size in step with the MediaPlayer: on each size change it
 * rereads width and height from the player, logs them beside the callback's arguments, and tells
 * the view's sizeChangeListener, whose onSizeChanged takes no arguments, so it can read the
 * updated videoWidth and videoHeight.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView v;
	
	VideoSizeChangedListener(VideoView v) {
		this.v = v;
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer pmp, int width, int height) {
		v.videoWidth = pmp.getVideoWidth();
		v.videoHeight = pmp.getVideoHeight();
		Logger.debug(v.logTag, "onVideoSizeChanged mVideoWidth:"+v.videoWidth+", mVideoHeight:"+v.videoHeight);
		Logger.debug(v.logTag, "onVideoSizeChanged width:"+width+", height:"+height);
		if (v.sizeChangeListener != null) {
			v.sizeChangeListener.onSizeChanged(); //回调给上层
		}
		if (v.videoWidth != 0) {
			int currentHeight = v.videoHeight;
		}
	}
}
