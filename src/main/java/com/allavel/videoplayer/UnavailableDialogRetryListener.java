/*
 * Dialog button listener that calls startPlayback on the owner's activity again, with null, the
 * owner's title and true, whichever button fired.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class UnavailableDialogRetryListener implements DialogInterface.OnClickListener {
	final UnavailableSourceDialogTask owner;

	UnavailableDialogRetryListener(final UnavailableSourceDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.startPlayback(null, this.owner.title, true);
	}
}
