/*
 * Asks before clearing the local viewing history, then reloads the list. This listener serves both
 * the clear button and the dialog's OK button, so the dialog callback does the work.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.allavel.user.history.UserHistoryManager;

/**
 * The clear button asks before removing the whole local history, then reloads the empty list.
 */
final class ClearHistoryClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final HistoryActivity activity;

	ClearHistoryClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// This listener is passed as the OK listener, so confirming leads to the dialog onClick
		// below; cancel has no listener and only closes the dialog.
		new AlertDialog.Builder(activity).setMessage("清除本机收看历史")
				.setPositiveButton(R.string.alert_dialog_ok, this)
				.setNegativeButton(R.string.alert_dialog_cancel, null)
				.create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UserHistoryManager.clearHistory(activity);
		// Moves the kept selection back to the first row, because the old position cannot exist in
		// an emptied list.
		activity.selectedPosition = 0;
		// The history is reloaded on a new thread rather than on the UI thread.
		new Thread(new HistoryLoader(activity)).start();
	}
}
