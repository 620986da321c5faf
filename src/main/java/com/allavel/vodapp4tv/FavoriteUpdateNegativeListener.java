/*
 * Button listener that dismisses only the dialog it was built with; the handler reference is
 * stored but not read in onClick.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the favourite update dialog.
 */
final class FavoriteUpdateNegativeListener implements View.OnClickListener {
	final FavoriteUpdateHandler handler;
	final Dialog dialog;

	FavoriteUpdateNegativeListener(FavoriteUpdateHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
