package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * The cancel button of the clear-history dialog only closes it.
 */
final class FavHisClearCancelListener implements DialogInterface.OnClickListener {
	final FavHisClearClickListener parent;

	FavHisClearCancelListener(FavHisClearClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This only dismisses the dialog; the history is kept.
		dialog.dismiss();
	}
}
