/*
 * Dialog button listener that finishes the activity of its UnavailableSourceDialogTask, whichever
 * dialog or button index fired it.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class UnavailableDialogCancelListener implements DialogInterface.OnClickListener {
	final UnavailableSourceDialogTask owner;

	UnavailableDialogCancelListener(final UnavailableSourceDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.finish();
	}
}
