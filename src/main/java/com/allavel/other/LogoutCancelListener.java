package com.allavel.other;

import android.content.DialogInterface;

/**
 * "Cancel" in the logout confirmation: keeps the account.
 */
final class LogoutCancelListener implements DialogInterface.OnClickListener {
	final LogoutClickListener parent;

	LogoutCancelListener(LogoutClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Only dismisses; the parent listener is kept, but nothing is logged out.
		dialog.dismiss();
	}
}
