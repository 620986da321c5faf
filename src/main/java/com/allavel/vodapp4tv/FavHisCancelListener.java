package com.allavel.vodapp4tv;

import android.content.DialogInterface;

/**
 * The cancel button of a delete dialog only closes it.
 */
final class FavHisCancelListener implements DialogInterface.OnClickListener {
	final FavHisItemLongClickListener parent;

	FavHisCancelListener(FavHisItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This only dismisses the dialog; nothing is deleted.
		dialog.dismiss();
	}
}
