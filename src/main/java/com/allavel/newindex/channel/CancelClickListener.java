/*
 * Dismisses whichever dialog the click came from; nothing on the channel fragment changes, so no
 * download starts.
 */
package com.allavel.newindex.channel;

import android.content.DialogInterface;

/**
 * "Cancel" in the live-app prompt: closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final TabChannelFragment fragment;

	CancelClickListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
