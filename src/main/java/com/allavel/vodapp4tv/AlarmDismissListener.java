/*
 * A click listener for the appointment dialog's button that only closes that dialog.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the appointment dialog; the appointment stays stored.
 */
final class AlarmDismissListener implements View.OnClickListener {
	final AppointmentReceiver receiver;
	final Dialog dialog;

	AlarmDismissListener(AppointmentReceiver receiver, Dialog dialog) {
		this.receiver = receiver;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Dismissing only closes the window; nothing else is changed by this click.
		dialog.dismiss();
	}
}
