package com.allavel.newindex.channel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back in the download dialog cancels the download like the cancel button.
 */
final class DownloadKeyListener implements DialogInterface.OnKeyListener {
	final TabChannelFragment fragment;

	DownloadKeyListener(TabChannelFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Any Back event, down or up, cancels and is consumed; other keys keep the dialog's
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fragment.downloadFlags.put(fragment.downloadThreadId, false);
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
