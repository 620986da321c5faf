package com.allavel.vodapp4tv;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the ad page's load progress (0 to 100) to the progress bar.
 */
final class AdWebChromeClient extends WebChromeClient {
	final LoadADActivity activity;

	AdWebChromeClient(LoadADActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Called repeatedly during each load and passed on unchanged.
		activity.updateProgress(newProgress);
	}
}
