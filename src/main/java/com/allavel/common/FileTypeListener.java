/*
 * Copies the filetype element's untrimmed text into the VideoInfo; null or blank text leaves the
 * earlier value in place.
 */
package com.allavel.common;

import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;

final class FileTypeListener implements EndTextElementListener {
	final VideoInfo videoInfo;

	FileTypeListener(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!(body.trim().equals("")))) {
			videoInfo.setFileType(new String(body));
		}
	}
}
