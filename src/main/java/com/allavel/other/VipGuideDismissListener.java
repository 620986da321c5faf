/*
 * Click handler of a button inside the VIP guide dialog: it dismisses the dialog passed at
 * construction, not through the parent listener.
 */
package com.allavel.other;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the "how to become VIP" help dialog.
 */
final class VipGuideDismissListener implements View.OnClickListener {
	final VipGuideDialogListener parent;
	final Dialog dialog;

	VipGuideDismissListener(VipGuideDialogListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
