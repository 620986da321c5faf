package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Marks the focused hour (its row shows the play hint), restarts the list's auto-hide timer and
 * updates the "more" arrow.
 */
final class MvItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final KSMVActivity activity;

	MvItemSelectedListener(KSMVActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only a changed index redraws the list, so a repeated selection of the same row costs no
		// rebind.
		if (activity.appointmentIndex != position) {
			activity.appointmentIndex = position;
			((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
		}
		// Every selection, even of the same row, restarts the hide timer and refreshes the arrow.
		activity.scheduleHideList();
		activity.updateBottomImage();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
