/*
 * Stores the isRealfilepath element's text as an int on the VideoInfo, skipping blank text.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;

final class RealFilePathListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	RealFilePathListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!body.trim().equals(""))) {
			try {
				// Untrimmed text such as " 1", or a value beyond int range, fails parsing and
				// stores 0.
				this.videoInfo.setIsRealFilePath(Integer.valueOf(new String(body)).intValue());
			} catch (NumberFormatException e) {
				this.videoInfo.setIsRealFilePath(0);
			}
		}

	}
}
