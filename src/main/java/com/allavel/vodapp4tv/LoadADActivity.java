/*
 * Shows a web page whose address arrives in the "url" intent extra, with a thin horizontal
 * progress bar laid over the page container. The web view and chrome clients are each given this
 * activity. Its public methods then move the bar, swap the page for a refresh button, or reveal
 * the page again.
 */
package com.allavel.vodapp4tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.ksactivity.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class LoadADActivity extends BaseActivity {

	/**
	 * Starts empty and is replaced by the intent extra; a page is loaded only when that extra is
	 * non-null and non-empty.
	 */
	private String url = "";

	WebView webView;
	ProgressBar progressBar;
	RelativeLayout container;
	RelativeLayout loadingView;
	private TextView refreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		setContentView(R.layout.loadad_activity);
		this.webView = (WebView) findViewById(R.id.wv);
		this.container = (RelativeLayout) findViewById(R.id.loadad_rl);
		// The bar is built in code rather than in the layout: determinate, range 0 to 100, full
		// width, with a height from the dp_6 dimension. It is added to the container after
		// inflation, so it sits above the container's existing children.
		this.progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		this.progressBar.setIndeterminate(false);
		this.progressBar.setMax(100);
		this.progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress_bar_states));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(
						R.dimen.dp_6));
		this.progressBar.setLayoutParams(params);
		this.container.addView(this.progressBar);
		this.refreshButton = (TextView) findViewById(R.id.refresh_btn);
		this.webView.getSettings().setAllowFileAccess(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new AdWebViewClient(this));
		this.webView.setWebChromeClient(new AdWebChromeClient(this));
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Only the ends of the range change visibility: 0 shows the bar and 100 hides it after setting
	 * the value. A value such as 40 just fills the bar to 40 of 100.
	 */
	public final void updateProgress(int progress) {
		if (progress == 0) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
		this.progressBar.setProgress(progress);
		this.progressBar.postInvalidate();
		if (progress == 100) {
			this.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the page and shows the refresh button, moving focus to it so a remote can press it;
	 * the click goes to RefreshClickListener with this activity.
	 */
	public final void showErrorState() {
		applyBackground();
		this.webView.setVisibility(View.GONE);
		this.refreshButton.setVisibility(View.VISIBLE);
		if (refreshButton != null) {
			refreshButton.requestFocus();
			refreshButton.setOnClickListener(new RefreshClickListener(this));
		}
	}

	/**
	 * Removes the loading overlay when one is set, then makes the page visible.
	 */
	public final void showWebView() {
		if (loadingView != null) {
			this.container.removeView(loadingView);
		}
		this.webView.setVisibility(View.VISIBLE);
	}
}
