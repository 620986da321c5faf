package com.allavel.vodapp4tv;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Marks the focused program (its row shows the play hint), restarts the list's auto-hide timer
 * and updates the "more" arrow.
 */
final class ProgramSelectListener implements AdapterView.OnItemSelectedListener {
	final KSLiveActivity activity;

	ProgramSelectListener(KSLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only a changed index redraws the list, so the play hint moves once per move.
		if (activity.currentProgramIndex != position) {
			activity.currentProgramIndex = position;
			((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
		}
		// Every selection, even of the same row, restarts the hide timer and refreshes the arrow.
		activity.scheduleMenuHide();
		activity.updateBottomArrow();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
