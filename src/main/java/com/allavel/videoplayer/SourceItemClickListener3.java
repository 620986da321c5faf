/*
 * Handles a pick in a source dialog: closes the settings, stores the chosen index and restarts
 * playback with the matching URL.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class SourceItemClickListener3 implements DialogInterface.OnClickListener {
	final SourceDialogTask owner;

	SourceItemClickListener3(final SourceDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.dismissSettings();
		this.owner.activity.sourceIndex = which;
		// which indexes the array from urlsExcluding, so the dialog must list its entries in that
		// same order.
		this.owner.activity.startPlayback(
				null,
				VideoPlayerV4Activity.urlsExcluding(this.owner.sourceList,
						this.owner.activity.resourceCode)[which], true);
	}
}
