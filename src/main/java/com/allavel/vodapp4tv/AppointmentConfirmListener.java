/*
 * Confirm-button handler for an appointment dialog. It compares the current hour with the item's
 * hour, then either shows a toast saying the appointment has expired or clears the saved entry and
 * starts live playback. The dialog is dismissed on both paths.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.model.AssetList;
import com.allavel.common.util.DateFormatter;

import java.util.Date;

final class AppointmentConfirmListener implements View.OnClickListener {
	final AssetList item;
	final Context context;
	final String title;
	final Dialog dialog;
	final AppointmentReceiver receiver;

	AppointmentConfirmListener(AppointmentReceiver receiver, AssetList item,
			Context context, String title, Dialog dialog) {
		this.receiver = receiver;
		this.item = item;
		this.context = context;
		this.title = title;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Only hours are compared. For example, an item with hour 14 passes at any time from
			// 14:00 to 14:59.
			int currentHour = Integer.parseInt(DateFormatter.format(new Date(),
					"HH"));
			if (currentHour != item.getHour()) {
				Toast.makeText(
						context,
						"您预约 " + title + " [" + item.getTitle() + "] 已经过时！",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				AppSettings.removeContextPreference(context, context.getString(R.string.preference_KSMV), item.getId()
						+ "");
				AppointmentReceiver.startLiveActivity(context, item);
				
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
