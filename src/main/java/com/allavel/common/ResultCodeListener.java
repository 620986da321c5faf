/*
 * Records the resultcode text on the VideoInfo and checks during parsing whether it signals
 * success.
 */
package com.allavel.common;

import android.app.Application;
import android.sax.EndTextElementListener;

import com.allavel.common.model.VideoInfo;
import com.allavel.vodapp4tv.R;

final class ResultCodeListener implements EndTextElementListener {
	final VideoInfo videoInfo;
	final boolean throwOnError;
	final Application context;

	ResultCodeListener(VideoInfo videoInfo, boolean throwOnError, Application context) {
		this.videoInfo = videoInfo;
		this.throwOnError = throwOnError;
		this.context = context;
	}

	@Override
	public final void end(String body) {
		if ((body != null) && (!(body.trim().equals("")))) {
			String resultcode = new String(body);
			videoInfo.setResultCode(resultcode);
			// Only the exact text "0" passes. With throwOnError set, any other code builds an
			// AppException that is caught right here, so it is only printed and parsing continues.
			if (!"0".endsWith(resultcode)) {
				try {
					if (throwOnError)
						throw new AppException(context
								.getString(R.string.flvcat_exception_parsefail));
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
