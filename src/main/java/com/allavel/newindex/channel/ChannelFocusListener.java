package com.allavel.newindex.channel;

import android.view.View;

/**
 * Live-TV entry: while it has focus the current programme previews in the small video view;
 * losing focus stops the preview.
 */
final class ChannelFocusListener implements View.OnFocusChangeListener {
	final TabChannelFragment fragment;

	ChannelFocusListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// There is no preview until ChannelLoadThread finds a programme on now.
			if (fragment.currentPlayItem != null) {
				fragment.startPlayback();
			}
		} else {
			// Cleared first so that DialogDismissListener skips playback if URLs resolve after
			// focus has gone.
			fragment.isPlaying = false;
			if (fragment.videoView != null) {
				fragment.videoView.release();
			}
			if (fragment.loadingLayout != null) {
				fragment.loadingLayout.setVisibility(View.GONE);
			}
		}
	}
}
