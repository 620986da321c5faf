package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.util.CommonUtil;

/**
 * Refresh button: hides itself and reloads the MV list from the start, or on the live player the
 * channel list, or on the ad page the page.
 */
final class RefreshClickListener implements View.OnClickListener {

	final KSMVActivity activity;
	final KSLiveActivity liveActivity;
	LoadADActivity adActivity;

	RefreshClickListener(KSMVActivity activity) {
		this.activity = activity;
		this.liveActivity = null;
		this.adActivity = null;
	}

	RefreshClickListener(KSLiveActivity activity) {
		this.activity = null;
		this.liveActivity = activity;
		this.adActivity = null;
	}

	RefreshClickListener(LoadADActivity activity) {
		this.activity = null;
		this.liveActivity = null;
		this.adActivity = activity;
	}

	/** News player (third-party player): the refresh button loads the specials again. */
	PlaybackHandler newsHandler;

	RefreshClickListener(PlaybackHandler handler) {
		this.activity = null;
		this.liveActivity = null;
		this.newsHandler = handler;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		if (newsHandler != null) {
			newsHandler.activity.loadChannels();
			return;
		}
		if (liveActivity != null) {
			liveActivity.loadUrlAsync(TwoCodeData.defaultUrl);
			return;
		}
		if (adActivity != null) {
			adActivity.webView.reload();
			return;
		}

		String loadingUrl = ApiUrls.mvListUrl;
		// "{begintime}" set to "0" requests the list from the beginning.
		loadingUrl = CommonUtil.replaceAllLiteral(loadingUrl,
				"{begintime}", "0");

		if (activity.loadingLayout != null
				&& activity.loadingLayout.getVisibility() != View.VISIBLE) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

		activity.loadProgramList(loadingUrl);

	}

}
