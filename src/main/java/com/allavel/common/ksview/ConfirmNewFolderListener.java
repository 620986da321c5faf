/*
 * Positive-button handler for the zero-space warning. It takes the chooser from the owning
 * NewFolderClickListener and opens a name prompt. On OK, the prompt's text field goes to
 * CreateFolderListener; cancel goes to CancelCreateFolderListener.
 */
package com.allavel.common.ksview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.allavel.vodapp4tv.R;

/**
 * Runs after the zero-space warning is accepted and shows the same folder name prompt as
 * NewFolderClickListener's normal path.
 */
final class ConfirmNewFolderListener implements DialogInterface.OnClickListener {
		final NewFolderClickListener newFolderListener;
		ConfirmNewFolderListener(NewFolderClickListener newFolderListener) {
			this.newFolderListener = newFolderListener;
		}
		@Override
		public final void onClick(DialogInterface warning, int which) {
			DirPickerDialog dialog = newFolderListener.dialog;
			// The field is built on dialog.application, while the prompt's builder uses
			// dialog.context; CreateFolderListener reads the field's text later.
			final EditText input = new EditText(dialog.application);
			AlertDialog ad = new AlertDialog.Builder(dialog.context)
					.setIcon(dialog.application.getApplicationInfo().icon)
					.setTitle(dialog.application.getString(R.string.app_name))
					.setView(input)
					.setPositiveButton(R.string.str_ok, new CreateFolderListener(dialog, input))
					.setNegativeButton(R.string.str_cancel, new CancelCreateFolderListener(dialog)).create();
			ad.show();
		}
	}
