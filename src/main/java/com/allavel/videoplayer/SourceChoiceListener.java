package com.allavel.videoplayer;

import android.content.DialogInterface;

/**
 * Item of the source dialog: fetches the play info again from the chosen source.
 */
final class SourceChoiceListener implements DialogInterface.OnClickListener {
	final ThirdPartyVideoPlayerActivity activity;
	final String[] sourceCodes;

	SourceChoiceListener(ThirdPartyVideoPlayerActivity activity, String[] sourceCodes) {
		this.activity = activity;
		this.sourceCodes = sourceCodes;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes sourceCodes, so the dialog items must be listed in the same order.
		activity.fetchInBackground(sourceCodes[which]);
	}
}
