package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ad page loading: a load error shows the error state with its refresh button; a page that finished
 * without error is shown.
 */
final class AdWebViewClient extends WebViewClient {
	final LoadADActivity activity;
	boolean failed = false;

	AdWebViewClient(LoadADActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared for each new page, so a reload after an error can be shown.
		failed = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// An error arrives before onPageFinished, and the flag keeps that page hidden.
		failed = true;
		activity.showErrorState();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Only a load with no error reports reaches the web view.
		if (!failed) {
			activity.showWebView();
		}
	}
}
