package com.allavel.newindex.channel;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

/**
 * After the play URLs of the previewed programme are resolved (PlayUrlTask), plays the chosen one
 * in the small video view from the position the programme has reached.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final TabChannelFragment fragment;

	DialogDismissListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Dismiss also follows a cancel or a failed resolve, so playback starts only while it is
		// still wanted and URLs exist.
		if (!fragment.isPlaying || fragment.playList == null || fragment.playList.size() == 0
				|| fragment.videoView == null) {
			if (fragment.loadingLayout != null) {
				fragment.loadingLayout.setVisibility(View.GONE);
			}
			return;
		}
		fragment.videoView.setVideoURI(Uri.parse(fragment.playList.get(fragment.playPosition)));
		fragment.videoView.start();
		// A zero or negative playedTime plays from the start without seeking.
		if (fragment.playedTime > 0) {
			fragment.videoView.seekTo(fragment.playedTime);
		}
	}
}
