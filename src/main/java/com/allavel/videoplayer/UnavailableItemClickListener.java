/*
 * Item listener for the unavailable-source dialog. It calls dismissSettings, stores the picked
 * position in sourceIndex and plays the matching source URL.
 */
package com.allavel.videoplayer;

import android.content.DialogInterface;

final class UnavailableItemClickListener implements DialogInterface.OnClickListener {
	final UnavailableSourceDialogTask owner;

	UnavailableItemClickListener(final UnavailableSourceDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.activity.dismissSettings();
		this.owner.activity.sourceIndex = which;
		// The position lines up because the items and the URL come from the same list with the
		// same resourceCode left out.
		this.owner.activity.startPlayback(
				null,
				VideoPlayerV4Activity.urlsExcluding(this.owner.sourceList,
						this.owner.activity.resourceCode)[which], true);
	}
}
