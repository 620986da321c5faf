/*
 * Stores the videotype element's text as an int on the VideoInfo, skipping blank text.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;

final class VideoTypeListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	VideoTypeListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!body.trim().equals(""))) {
			try {
				// Text that Integer.valueOf rejects, such as "hd" or " 3", stores 0 instead.
				this.videoInfo.setVideoType(Integer.valueOf(new String(body)).intValue());
			} catch (NumberFormatException e) {
				this.videoInfo.setVideoType(0);
			}
		}

	}
}
