package com.allavel.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.allavel.common.dialog.ActionDialog;
import com.allavel.vodapp4tv.R;

/**
 * Complaint button of the about screen: a dialog to pick the complaint type and write the text;
 * "OK" sends it (ComplaintSubmitter) and reports the server's answer.
 */
final class ComplainClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final KSAboutActivity activity;
	EditText contentEdit = null;
	int complainType = 0;

	ComplainClickListener(KSAboutActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Reset on each open so that the new dialog starts with the first type checked, matching
		// setSingleChoiceItems.
		complainType = 0;
		contentEdit = new EditText(activity.context);
		new AlertDialog.Builder(activity.context)
				.setTitle(R.string.complain_btn)
				.setSingleChoiceItems(R.array.complain_type_array, complainType, this)
				.setView(contentEdit)
				.setPositiveButton(R.string.str_ok, this)
				.setNegativeButton(R.string.str_cancel, null)
				.create().show();
	}

	/** A row picks the type; the positive button sends the complaint. */
	public final void onClick(DialogInterface dialog, int which) {
		// Rows give which >= 0; the only button wired to this listener is the positive one, so
		// anything else sends.
		if (which >= 0) {
			complainType = which;
			return;
		}
		// Type and text are captured now, so later edits do not change the submitted complaint.
		ComplaintSubmitter submitter = new ComplaintSubmitter(this, complainType, contentEdit.getText().toString());
		ActionDialog actionDialog = new ActionDialog(activity.context);
		actionDialog.setMessage(activity.getString(R.string.complain_submit_waiting));
		actionDialog.setTask(submitter);
		actionDialog.setCallback(new ComplaintResultCallback(submitter));
		actionDialog.start();
	}
}
