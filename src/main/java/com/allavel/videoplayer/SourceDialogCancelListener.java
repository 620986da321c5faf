/*
 * Dialog button listener that finishes the activity held by its SourceDialogTask, whichever dialog
 * or button fired it.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceDialogCancelListener implements DialogInterface.OnClickListener {
	final SourceDialogTask owner;

	SourceDialogCancelListener(final SourceDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.finish();
	}
}
