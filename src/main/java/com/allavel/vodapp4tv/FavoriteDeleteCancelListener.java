package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * The cancel button of the favourite delete dialog only closes it.
 */
final class FavoriteDeleteCancelListener implements DialogInterface.OnClickListener {
	final FavoriteLongClickListener parent;

	FavoriteDeleteCancelListener(FavoriteLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This only dismisses the dialog; the favourite is kept.
		dialog.dismiss();
	}
}
