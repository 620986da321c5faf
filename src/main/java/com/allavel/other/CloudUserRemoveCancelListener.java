package com.allavel.other;

import android.content.DialogInterface;

/**
 * Back while an account is being unbound: only the progress dialog closes; the result, if it
 * comes, is still applied.
 */
final class CloudUserRemoveCancelListener implements DialogInterface.OnCancelListener {
	final CloudUserItemClickListener owner;

	CloudUserRemoveCancelListener(CloudUserItemClickListener owner) {
		this.owner = owner;
	}

	public final void onCancel(DialogInterface dialog) {
		// The owner is unused; the unbind request is not cancelled, only this dialog is closed.
		dialog.dismiss();
	}
}
