package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.util.CommonUtil;

/**
 * Refresh button: hides itself and reloads the MV list from the start.
 */
final class RefreshClickListener implements View.OnClickListener {

	final KSMVActivity activity;

	RefreshClickListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);

		String loadingUrl = ApiUrls.mvListUrl;
		// "{begintime}" set to "0" requests the list from the beginning.
		loadingUrl = CommonUtil.replaceAllLiteral(loadingUrl,
				"{begintime}", "0");

		if (activity.loadingLayout != null
				&& activity.loadingLayout.getVisibility() != View.VISIBLE) {
			activity.loadingLayout.setVisibility(View.VISIBLE);
		}

		activity.loadPrograms(loadingUrl);

	}

}
