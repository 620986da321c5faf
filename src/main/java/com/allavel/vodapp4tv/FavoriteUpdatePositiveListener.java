/*
 * Button listener that starts FavoriteActivity from the context of the handler's receiver, then
 * dismisses its own dialog.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Opens the favourites screen from the update dialog and closes the dialog.
 */
final class FavoriteUpdatePositiveListener implements View.OnClickListener {
	final FavoriteUpdateHandler handler;
	final Dialog dialog;

	FavoriteUpdatePositiveListener(FavoriteUpdateHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(handler.receiver.context, FavoriteActivity.class);
		// NEW_TASK lets startActivity work when that context is not an Activity, such as an
		// application or receiver context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		handler.receiver.context.startActivity(intent);
		dialog.dismiss();
	}
}
