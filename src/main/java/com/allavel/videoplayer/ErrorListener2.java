/*
 * Handles MediaPlayer errors for a VideoView: logs both error codes, hides the media controller if
 * present, and gives the view's errorListener a chance to handle the error first.
 */
package com.allavel.videoplayer;

import android.media.MediaPlayer;

import com.allavel.common.Logger;

final class ErrorListener2 implements MediaPlayer.OnErrorListener {
	final VideoView v;
	
	ErrorListener2(VideoView v) {
		this.v = v;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Logger.info(v.logTag, "Error: " + framework_err + "," + impl_err);
		if (v.mediaController != null) {
			v.mediaController.hide();
		}

		/* If an error handler has been supplied, use it and finish. */
		if (v.errorListener != null) {
			if (v.errorListener.onError(v.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}

		if (v.getWindowToken() != null) {
			v.context.getResources();
		}
		// Returning true on every path tells MediaPlayer the error was handled, so its completion
		// callback is not invoked.
		return true;
	}
}
