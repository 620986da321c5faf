/*
 * Stores the valid element's text on the VideoInfo as an int, skipping null or blank text.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;
import com.allavel.common.util.StringUtil;

final class ValidListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	ValidListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!body.trim().equals(""))) {
			// -1 is passed to StringUtil.parseInt as the fallback value.
			videoInfo.setValid(StringUtil.parseInt(body, -1));
		}

	}
}
