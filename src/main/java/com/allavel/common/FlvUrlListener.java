/*
 * Appends each non-blank flvurl text to the VideoInfo's URL list, so URLs keep document order and
 * duplicates are kept.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;

final class FlvUrlListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	FlvUrlListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!(body.trim().equals("")))) {
			this.videoInfo.getUrls().add(new String(body));
		}
	}
}
