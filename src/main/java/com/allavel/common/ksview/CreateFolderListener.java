/*
 * Starts folder creation when the user confirms the name dialog. A name that is not blank after
 * trimming launches an ActionDialog with a worker, a result callback and a cancel callback, each
 * holding this listener as its parent. A blank or whitespace-only name does nothing.
 */
package com.allavel.common.ksview;

import android.content.DialogInterface;
import android.widget.EditText;

import com.allavel.common.dialog.ActionDialog;

final class CreateFolderListener implements DialogInterface.OnClickListener {
		final DirPickerDialog dialog;
		final EditText nameInput;
		CreateFolderListener(DirPickerDialog dialog, EditText nameInput) {
			this.dialog = dialog;
			this.nameInput = nameInput;
		}
		@Override
		public final void onClick(DialogInterface arg0, int arg1) {
			if (nameInput.getText().toString() != null&& nameInput.getText().toString().trim().length() != 0) {
				ActionDialog progressDialog = new ActionDialog(dialog.context);
				progressDialog.setMessage("正在新建...");
				progressDialog.add(new CreateFolderWorker(this));
				progressDialog.add(new CreateFolderCallback(this));
				progressDialog.add(new CreateFolderCancelCallback(this));
				progressDialog.start();
			} 
		}
	}
