/*
 * Stores the referer element's text as the VideoInfo's referer type, skipping blank text.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;

final class RefererListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	RefererListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!(body.trim().equals("")))) {
			try {
				// Any text that Integer.valueOf rejects, such as " 2" or "abc", stores 0.
				videoInfo.setRefererType(Integer.valueOf(new String(body)).intValue());
			} catch (NumberFormatException e) {
				videoInfo.setRefererType(0);
			}
		}
	}
}
