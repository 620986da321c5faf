package com.allavel.newindex.channel;

import android.content.DialogInterface;
import android.view.View;

/**
 * Back while the preview's play URLs are resolved: the preview is not started.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final TabChannelFragment fragment;

	DialogCancelListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancel is followed by dismiss, so clearing isPlaying makes DialogDismissListener skip
		// playback.
		fragment.isPlaying = false;
		if (fragment.loadingLayout != null) {
			fragment.loadingLayout.setVisibility(View.GONE);
		}
	}
}
