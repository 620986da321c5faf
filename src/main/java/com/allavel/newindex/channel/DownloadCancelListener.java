package com.allavel.newindex.channel;

import android.content.DialogInterface;

/**
 * Cancel button of the download dialog: flags the running download to stop and closes the dialog.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final TabChannelFragment fragment;

	DownloadCancelListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only marks this thread id's entry false in downloadFlags; the thread itself is not
		// interrupted here.
		fragment.downloadFlags.put(fragment.downloadThreadId, false);
		dialog.dismiss();
	}
}
