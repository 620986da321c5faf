package com.allavel.newindex.channel;

import android.content.DialogInterface;

/**
 * "Install" in the live-app prompt: downloads the app's APK (then installs it).
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
	final TabChannelFragment fragment;

	InstallClickListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissed before the download starts; with no live app loaded, the click only closes the
		// prompt.
		dialog.dismiss();
		if (fragment.currentApp != null) {
			TabChannelFragment.startDownload(fragment, fragment.currentApp);
		}
	}
}
