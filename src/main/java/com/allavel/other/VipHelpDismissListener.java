/*
 * Click handler of a button in the VIP help dialog: it dismisses the dialog handed to the
 * constructor and leaves the parent listener alone.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the "how to become VIP" help dialog.
 */
final class VipHelpDismissListener implements View.OnClickListener {
	final VipHelpDialogListener parent;
	final Dialog dialog;

	VipHelpDismissListener(VipHelpDialogListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
