package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.RelativeLayout;

import com.allavel.common.AppSettings;

/**
 * Refresh after a failed load of "my pushes": hides the refresh panel and loads the first page
 * again.
 */
final class CloudPushRefreshClickListener implements View.OnClickListener {
	final CloudPushLoadHandler handler;
	final RelativeLayout layout;

	CloudPushRefreshClickListener(CloudPushLoadHandler handler, RelativeLayout layout) {
		this.handler = handler;
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.setVisibility(View.GONE);
		// Uses the username stored now, so a changed account reloads its own pushes; true asks for
		// the first page.
		handler.activity.loadPushPage(true,
				AppSettings.getCloudShareUsername(handler.activity.getApplication()));
	}
}
